/*
 * Screen that previews two kinds of notices: announcements in a list and goods-auction notices in
 * a grid, each fetched from the server as the first two entries for the user identified by
 * AuctionConstants.pushAlias. onResume re-inflates the layout and fires both requests, and
 * pendingRequests counts the replies still outstanding. handleResponse checks each reply, and
 * handleData stores the parsed list; once the count reaches zero it either swaps in the empty
 * layout or fills both adapters. The static flag AuctionConstants.isLoggedIn is set in onCreate
 * and cleared in onResume, so a reload happens once per activity creation unless other code sets
 * the flag again. Tapping an announcement records a ReadFlag in a local database and opens either
 * the auction list or the announcement detail.
 */
package com.norlerel.sale.module.goodsnotice;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.base.CommonAc;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.module.announcement.AnnouncementAdapter;
import com.norlerel.sale.module.announcement.AnnouncementDetailAc;
import com.norlerel.sale.module.auction.AuctionListAc;
import com.norlerel.sale.module.data.GoodsAuctionData;
import com.norlerel.sale.module.data.MsgData;
import com.norlerel.sale.module.data.ReadFlag;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.GsonUtils;
import com.norlerel.sale.util.InputMethodUtils;
import com.norlerel.sale.ui.MGridview;
import com.norlerel.sale.ui.MListview;
import com.norlerel.sale.util.LogUtil;
import com.norlerel.sale.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 通告管理主界面每条消息界面
 * 
 * @className GoodsNoticeAc
 */
public class GoodsNoticeAc extends CommonAc implements AdapterView.OnItemClickListener {
	/**
	 * Passed as the "Flag" extra to both screens opened from onItemClick.
	 */
	private static final String FLAG_NORMAL = "0";
	private MListview announcementList; // 通知（公告）列表
	private MGridview goodsGrid; // 好东西通知列表
	/** 通知（公告）列表适配器 */
	private AnnouncementAdapter announcementAdapter;
	/** 好东西列表适配器 */
	private GoodsAuctionAdapter goodsAdapter;
	/** 通告列表 */
	private List<MsgData.MsgDataDetail> announcements = new ArrayList<MsgData.MsgDataDetail>();
	/** 好消息列表 */
	private List<GoodsAuctionData.GoodsAuctionDataDetail> auctionGoods = new ArrayList<GoodsAuctionData.GoodsAuctionDataDetail>();
	/**
	 * announcement_type value that routes a tap to AnnouncementDetailAc; it is also sent as the
	 * "From" extra.
	 */
	private static final String TYPE_ANNOUNCEMENT = "2";// 通告
	/** 通知（公告）列表数据实体类 */
	private MsgData msgData;
	/** 好东西列表数据实体类 */
	private GoodsAuctionData goodsAuctionData;

	/**
	 * Opened in onCreate; onItemClick saves one ReadFlag per tapped announcement id.
	 */
	private FinalDb db = null;
	private ImageView annoucmentMoreIv, goodsMoreIv;
	private TextView annoucmentMoreTv, goodsMoreTv;
	private TextView addNoticeTv;
	private TextView nameTv;
	/**
	 * Number of list requests not yet answered. onResume resets it to 0, and each load method adds
	 * 1, so it becomes 2. Each successful reply subtracts 1 in handleData, and the views are
	 * updated only when it reaches 0.
	 */
	private int pendingRequests = 0;

	int defaultPageSize = 2;

	/**
	 * Passed to every RequestManager.send call and to the announcement adapter.
	 */
	private Handler handler = new GoodsNoticeHandler(this);

	/**
	 * Registered in onCreate and unregistered in onDestroy, so the two calls pair once per
	 * instance.
	 */
	private BroadcastReceiver remindReceiver = new NoticeBroadcastReceiver(this);

	/**
	 * Shared by the four "more" views and by the add-notice text in the empty layout.
	 */
	View.OnClickListener moreClickListener = new MoreClickListener(this);
	TextView titleTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		InputMethodUtils.setAdjustResizeMode(this);
		db = FinalDb.create(this, "annflag.db");
		initTitleBar();

		View contentView = View.inflate(this, R.layout.auc_goodsnotice, null);
		setContentView(contentView);

		registerRemindReceiver();

		// Content stays hidden until handleData has both replies.
		setContentVisible(false);
		findViews();
		initAdapters();
		// Set so that the first onResume after creation performs the load.
		AuctionConstants.isLoggedIn = true;

		// pushAlias is sent as user_id, so the request is made only when it is present and the
		// connection flag is set.
		if (AuctionConstants.sfsConnected
				&& !TextUtils.isEmpty(AuctionConstants.pushAlias)) {
			sendRemindSetting();
		}
	}

	private void registerRemindReceiver() {
		IntentFilter itFilter = new IntentFilter();
		itFilter.addAction("com.norlerel.sale.module.auction.RemindTimeSetting");
		registerReceiver(remindReceiver, itFilter);
	}

	private void sendRemindSetting() {
		AjaxParams params = new AjaxParams();
		params.put("user_id", AuctionConstants.pushAlias);
		new RequestManager().getInstance().send(
				GoodsNoticeAc.this,
				ApiUrls.USER_LABEL_REMIND_UPDATE_STATUS_URL,
				params,
				handler,
				RequestCodes.REMIND_UPDATE_STATUS,
				"设置好东西提醒条数为已读",
				false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 判断是否登录
		if (AuctionConstants.sfsConnected
				&& !TextUtils.isEmpty(AuctionConstants.pushAlias)
				&& AuctionConstants.isLoggedIn) {
			// The layout is re-inflated because initViews may have replaced it with the empty
			// layout. findViews and initAdapters must run again to bind the new views and create
			// fresh adapters.
			View contentView = View.inflate(this, R.layout.auc_goodsnotice,
					null);
			setContentView(contentView);
			setContentVisible(false);
			findViews();
			initAdapters();
			// Reset before both requests are sent, so the count reaches zero only after both
			// replies have arrived.
			pendingRequests = 0;
			AuctionConstants.isLoggedIn = false;
			showLoading(this);
			loadAnnouncementNotices();
			loadAuctionNotices();
			
		}
		
		// Runs on every resume, including ones that skip the reload, so the current rows are
		// redrawn.
		if (announcementAdapter != null) {
			LogUtil.log("++++++++++++++++++");
			announcementAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 初始化 Title
	 */
	private void initTitleBar() {
		setTitle(getResources().getString(R.string.goods_tell));

		setRightIcon(true, R.drawable.set_manger_selector);
		setRightTextVisible(false);
	}

	/**
	 * Title 右边管理图标的点击响应
	 */
	@Override
	protected void onRightIconClick() {
		startActivity(new Intent(GoodsNoticeAc.this, SettingNoticeAc.class));
		overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
	}

	/**
	 * 初始化控件
	 */
	private void findViews() {
		annoucmentMoreIv = (ImageView) findViewById(R.id.annoucment_more_iv);
		goodsMoreIv = (ImageView) findViewById(R.id.goods_more_iv);
		annoucmentMoreTv = (TextView) findViewById(R.id.annoucment_more_tv);
		goodsMoreTv = (TextView) findViewById(R.id.goods_more_tv);
		announcementList = (MListview) findViewById(R.id.listview);
		goodsGrid = (MGridview) findViewById(R.id.gridview);
		annoucmentMoreIv.setOnClickListener(moreClickListener);
		goodsMoreIv.setOnClickListener(moreClickListener);
		annoucmentMoreTv.setOnClickListener(moreClickListener);
		goodsMoreTv.setOnClickListener(moreClickListener);
		findViewById(R.id.common_lin).setVisibility(View.GONE);
	}

	/**
	 * 初始化适配器
	 */
	private void initAdapters() {
		// The adapter receives the handler along with the fixed argument "1".
		announcementAdapter = new AnnouncementAdapter(this, handler, "1");
		goodsAdapter = new GoodsAuctionAdapter(this);
		goodsGrid.setAdapter(goodsAdapter);
		announcementList.setAdapter(announcementAdapter);
		announcementList.setOnItemClickListener(this);
		goodsGrid.setOnItemClickListener(new GoodsItemClickListener(this));
	}

	/**
	 * 加载好东西通知属性
	 */
	private void loadAuctionNotices() {
		// Incremented before sending so that handleData's decrement is matched.
		pendingRequests++;
		AjaxParams params = new AjaxParams();
		// Offset 0 with size 2 asks for only the first two notices.
		params.put("begin", "0");
		params.put("size", "2");
		params.put("user_id", AuctionConstants.pushAlias);

		new RequestManager().getInstance().send(this,
				ApiUrls.USER_GOODS_NOTIFY_LIST_URL, params, handler,
				RequestCodes.GOODS_NOTIFY_LIST,
				"好消息拍品通知列表", false);
	}

	/**
	 * 加载通知属性
	 */
	private void loadAnnouncementNotices() {
		pendingRequests++;
		// The list is emptied now; handleData later replaces the reference with the parsed DATA
		// list.
		if (announcements != null) {
			announcements.clear();
		}
		AjaxParams params = new AjaxParams();
		params.put("begin", "0");
		params.put("size", "2");
		params.put("user_id", AuctionConstants.pushAlias);
		LogUtil.log("user_id:" + AuctionConstants.pushAlias);
		new RequestManager().getInstance().send(this,
				ApiUrls.USER_ANNOUNCEMENT_NOTIFY_LIST_URL, params, handler,
				RequestCodes.ANNOUNCEMENT_NOTIFY_LIST,
				"好消息拍品通知列表", false);
	}

	/**
	 * api 返回的数据解析
	 */
	protected void handleResponse(RequestManager.RequestResult result, int requestCode) {
		try {
			JSONObject obj = new JSONObject(result.data.toString());

			// optBoolean yields false when SUCCESS is missing, so a reply without it is treated as
			// a failure.
			boolean isSuccess = obj.optBoolean("SUCCESS");
			if (!isSuccess) {
				ToastUtil.show(this, obj.optString("MESSAGE"));
				// A failed reply hides the content and skips handleData, so pendingRequests is not
				// decremented for it.
				setContentVisible(false);
				return;
			}
			handleData(obj, requestCode, obj.optString("MESSAGE"));
		} catch (Exception e) {
			// Parse errors are only printed; neither the counter nor the views change.
			e.printStackTrace();
		}
	}

	private void handleData(JSONObject obj, int requestCode, String message) {
		// Runs once per successful reply, whichever request it answers.
		pendingRequests--;
		if (requestCode == RequestCodes.ANNOUNCEMENT_NOTIFY_LIST) {
			msgData = GsonUtils.fromJson(obj.toString(), MsgData.class);
			// Gson leaves DATA null when the field is absent, which is why the checks below accept
			// null as well as empty.
			announcements = msgData.DATA;
		} else if (requestCode == RequestCodes.GOODS_NOTIFY_LIST) {
			goodsAuctionData = GsonUtils.fromJson(obj.toString(),
					GoodsAuctionData.class);
			auctionGoods = goodsAuctionData.DATA;
		}
		
		// Example: the count is 0, announcements is empty and auctionGoods is null, so the empty
		// layout is shown. If either list has entries, the next branch fills the adapters instead.
		if (pendingRequests == 0 && (announcements == null || announcements.size() == 0)
				&& (auctionGoods == null || auctionGoods.size() == 0)) {
			initViews();
		} else if (pendingRequests == 0) {
			setContentVisible(true);
			// The old rows are cleared and the adapter invalidated before the new details are
			// added, so earlier results are not kept.
			announcementAdapter.clear();
			announcementAdapter.notifyDataSetInvalidated();
			announcementAdapter.addDetails(announcements);
			announcementAdapter.notifyDataSetChanged();

			goodsAdapter.setGoods(auctionGoods);
			goodsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 无数据时，初始化空白界面
	 */
	private void initViews() {
		// This replaces the whole content view, so the views found earlier no longer belong to the
		// screen. onResume re-inflates the normal layout before it loads again.
		View contentView = View.inflate(this,
				R.layout.auc_goodsnotice_empty, null);
		setContentView(contentView);
		setContentVisible(true);

		addNoticeTv = (TextView) findViewById(R.id.add_goodnotice_tv);
		addNoticeTv.setOnClickListener(moreClickListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(remindReceiver);
		BaseApplication.getInstance().removeActivity(this);
	}

	/**
	 * 跳转至专场详情界面或通告详情界面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped row's adapter item is cast to an announcement entry.
		MsgData.MsgDataDetail dataDetail = (MsgData.MsgDataDetail) parent
				.getItemAtPosition(position);
		nameTv = (TextView) view.findViewById(R.id.announcement_name_tv);
		TextView tv = (TextView) view.findViewById(R.id.goods_type_tv); 
		// The type label is greyed immediately, and the read state is saved to the local database
		// on the next lines.
		tv.setTextColor(Color.parseColor("#aaaaaa"));
		ReadFlag m = new ReadFlag(dataDetail.announcement_id, true);
		db.save(m);

		// Type "1" opens the auction list only when auction_id is non-empty, and type "2" opens
		// the detail screen. Any other type only records the read flag.
		if ("1".equals(dataDetail.announcement_type)) {
			if (!TextUtils.isEmpty(dataDetail.auction_id)) {
				Intent intent = new Intent(GoodsNoticeAc.this,
						AuctionListAc.class);
				intent.putExtra("AuctionId", dataDetail.auction_id);
				intent.putExtra("Flag", FLAG_NORMAL);
				startActivityForResult(intent, 103);
			}
		} else if (TYPE_ANNOUNCEMENT.equals(dataDetail.announcement_type)) {
			Intent intent = new Intent(GoodsNoticeAc.this,
					AnnouncementDetailAc.class);
			intent.putExtra("ID", dataDetail.announcement_id);
			intent.putExtra("Flag", FLAG_NORMAL);
			intent.putExtra("From", TYPE_ANNOUNCEMENT);
			startActivityForResult(intent, 105);
			overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);

		}
	}
	
	/**
	 * Sets remind_state on the first entry whose non-empty announcement_id equals id, then
	 * rebuilds the adapter from the held list. id must not be null because equals is called on it.
	 */
	public void updateAnnouncementRemind(String id, String remind_state) {
		if (announcements == null || announcements.size() == 0) {
			return;
		}
		for (int i = 0; i < announcements.size(); i++) {
			if (!TextUtils.isEmpty(announcements.get(i).announcement_id)) {
				if (id.equals(announcements.get(i).announcement_id)) {
					announcements.get(i).remind_state = remind_state;
					break;
				}
			}
		}
		if (announcementAdapter != null) {
			announcementAdapter.clear();
			announcementAdapter.addDetails(announcements);
			announcementAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Works like updateAnnouncementRemind, but matches on auction_goods_id and refreshes the grid
	 * adapter.
	 */
	public void updateAuctionRemind(String id, String remind_state) {
		if (auctionGoods == null || auctionGoods.size() == 0) {
			return;
		}
		for (int i = 0; i < auctionGoods.size(); i++) {
			if (!TextUtils.isEmpty(auctionGoods.get(i).auction_goods_id)) {
				if (id.equals(auctionGoods.get(i).auction_goods_id)) {
					auctionGoods.get(i).remind_state = remind_state;
					break;
				}
			}
		}
		if (goodsAdapter != null) {
			goodsAdapter.setGoods(auctionGoods);
			goodsAdapter.notifyDataSetChanged();
		}
	}

}
