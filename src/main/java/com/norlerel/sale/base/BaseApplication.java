/*
 * Application subclass that runs start-up steps in order: it registers the IWXAPI client, pins the
 * default time zone, runs AppInitializer, records screen metrics as statics and initialises
 * SMSSDK. It also keeps a static instance for getInstance, holders for pushed reminders and goods
 * info, and one FinalHttp client. Activities add and remove themselves from a list so that
 * finishAllActivities can close them together.
 */
package com.norlerel.sale.base;

import a.a.a.d_2;

import android.app.Activity;
import android.app.Application;

import cn.smssdk.SMSSDK;

import com.norlerel.sale.config.ThirdPartyConfig;
import com.norlerel.sale.util.AppInitializer;
import com.norlerel.sale.module.data.AuctionGOODSRemindData;
import com.norlerel.sale.module.data.AuctionRemindData;
import com.norlerel.sale.module.data.Auction_Goods_Info;
import com.norlerel.sale.module.data.RemindData;
import com.norlerel.sale.util.LogUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import net.tsz.afinal.FinalHttp;

public class BaseApplication extends Application {

	public static int screenWidth;
	public static int screenHeight;
	public static float density;
	public static int activityCount = 0;

	// 类似全局变量用于页面传递
	public static Auction_Goods_Info auctionGoodsInfo = new Auction_Goods_Info();
	// 标签推送:公告
	public RemindData remindData;
	// 标签推送:互拍
	public AuctionRemindData auctionRemindData;
	// 标签推送:商品
	public AuctionGOODSRemindData auctionGoodsRemindData;

	public d_2 dbHelper;

	/**
	 * Holds strong references, so each activity that is added must also be removed, or it stays in
	 * memory after it finishes.
	 */
	private List<Activity> activityStack = new ArrayList<Activity>();

	public FinalHttp httpClient = new FinalHttp();
	public IWXAPI wxApi;

	private static BaseApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before AppInitializer runs, so its getInstance() call returns this object instead of
		// building a new one.
		instance = this;
		initWeChat();
		// Both the system property and the JVM default are changed before the other steps, so
		// later date handling uses Asia/Shanghai.
		initTimeZone();
		initAppComponents();
		initScreenMetrics();
		initSmsSdk();
	}

	private void initSmsSdk() {
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
	}

	private void initScreenMetrics() {
		// Read once at start-up; nothing in this class refreshes these values after a rotation.
		screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		density = this.getResources().getDisplayMetrics().density;
	}

	private void initAppComponents() {
		AppInitializer.getInstance().init(getApplicationContext(),getInstance());
	}

	/**
	 * 初始化微信sdk
	 */
	private void initWeChat() {
		wxApi = WXAPIFactory.createWXAPI(this, ThirdPartyConfig.wxAppId, false);
		wxApi.registerApp(ThirdPartyConfig.wxAppId);
	}

	private void initTimeZone() {
		// 设置东八时区
		System.setProperty("user.timezone", "Asia/Shanghai");
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
	}

	// 获取单例对象
	public static BaseApplication getInstance() {
		if (instance == null) {
			instance = new BaseApplication();
		}
		return instance;
	}

	// 获取打开activity的数量
	public int getActivityCount() {
		LogUtil.log("size:"+activityStack.size());
		return activityStack == null ? 0 : activityStack.size();
	}

	public void removeActivity(Activity ac) {
		// An empty list is skipped; removing an activity that is not in the list leaves it
		// unchanged.
		if (activityStack != null && activityStack.size() != 0) {
			activityStack.remove(ac);
		}
	}

	// activity 加载到堆栈中
	public void addActivity(Activity ac) {
		activityStack.add(ac);
	}

	public void finishAllActivities() {
		// finish() only schedules each close; entries stay in the list until each activity calls
		// removeActivity.
		for (Activity ac : activityStack) {
			if (ac != null) {
				ac.finish();
			}
		}
	}
}
