/*
 * Lets the user switch a reminder before a listing's assessed-price deadline on or off, and choose
 * how far ahead it fires. onCreate takes the announcement id, the deadline in milliseconds and any
 * saved RemindData from the launching intent. initViews then restores the checkbox and lead label,
 * precomputes remindTime, and greys out the controls when too little time is left. Tapping the
 * label opens a popup of leads that still fit before the deadline, and the confirm button posts
 * the settings through RequestManager with handler as the callback target. On a successful reply
 * for REQUEST_CODE_6, handleResponse stores the returned RemindData application-wide, broadcasts
 * the change and closes the screen.
 */
package com.norlerel.sale.module.announcement;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.module.data.RemindData;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.DateUtil;
import com.norlerel.sale.util.GsonUtils;
import com.norlerel.sale.util.InputMethodUtils;
import com.norlerel.sale.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/***
 * 挂牌公告提醒时间设置类(只有挂牌截止提醒)
 */
public class CartellinoRemindTimeSetting extends Activity implements View.OnClickListener {
	private TextView endTimeTv;
	private TextView selectTv;
	CheckBox auctionStartCheckBox;
	String assessPriceEndTime;//挂牌截止每毫秒的时间戳
	String remindTime;//挂牌截止的提醒时间
	/**
	 * Read together with beforeMarginSeconds as parallel arrays: label i names lead i, and index 0
	 * serves both as the threshold for disabling and as the fallback lead.
	 */
	private String[] beforeMarginTimes;//提前提醒时间显示的字符串数组
	String[] beforeMarginSeconds;//提前提醒时间每毫秒的时间跨度
	private String announcementId;//公告ID
	/**
	 * True when the saved configuration already had the switch set to "1". onClick uses it so that
	 * unchecking an existing reminder still reaches the server.
	 */
	private boolean hasRemind = false;
	private Handler handler = new CartellinoRemindHandler(this);

	/**
	 * A transport failure, or a reply whose SUCCESS is false, only shows a toast and leaves the
	 * screen open. A missing SUCCESS key throws, and every exception here is printed and
	 * swallowed.
	 */
	protected void handleResponse(RequestManager.RequestResult result, int requestCode) {
		if (!result.success) {
			ToastUtil.show(this, getResources().getString(R.string.notconnection));
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(result.data.toString());
			String message = jsonObject.optString("MESSAGE");
			if (!jsonObject.getBoolean("SUCCESS")) {
				ToastUtil.show(this, message);
			} else if (requestCode == RequestCodes.REQUEST_CODE_6) {
				BaseApplication.getInstance().remindData = GsonUtils.fromJson(jsonObject.toString(), RemindData.class);
				ToastUtil.show(this, message);
				Intent broadcast = new Intent("com.norlerel.sale.module.auction.RemindTimeSetting");
				// The Action extra is derived from the server message text: 0 when it contains
				// "删除", 1 when it contains "添加", otherwise 2.
				broadcast.putExtra("Action", message.contains("删除") ? 0 : message.contains("添加") ? 1 : 2);
				broadcast.putExtra("Data", BaseApplication.getInstance().remindData);
				broadcast.putExtra("Brodcast_Type", 0);
				broadcast.putExtra("ID", announcementId);
				sendBroadcast(broadcast);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cartellino_clocktime_setting);
		// Registered with BaseApplication here and removed in onDestroy; the two calls stay
		// paired.
		BaseApplication.getInstance().addActivity(this);
		InputMethodUtils.setAdjustResizeMode(this);
		beforeMarginTimes = getResources().getStringArray(R.array.before_margin_time);
		beforeMarginSeconds = getResources().getStringArray(R.array.before_margin_seconds);
		announcementId = getIntent().getStringExtra("Announcement_id");
		assessPriceEndTime = getIntent().getStringExtra("AnnouncementAssessPriceEndTime");
		initViews((RemindData) getIntent().getSerializableExtra("RemindData"));
	}

	private void initViews(RemindData remindData) {
		Button sureButton = (Button) findViewById(R.id.sure_btn);
		endTimeTv = (TextView) findViewById(R.id.auction_start_tv);
		selectTv = (TextView) findViewById(R.id.auctionstart_seclect_tv);
		auctionStartCheckBox = (CheckBox) findViewById(R.id.auction_start_cb);
		sureButton.setOnClickListener(this);
		selectTv.setOnClickListener(this);
		endTimeTv.setText(DateUtil.formatDate(assessPriceEndTime, "yyyy-MM-dd  HH:mm"));
		// 已有配置: 恢复开关和提前量(截止时间 - 提醒时间)
		if (remindData != null && remindData.DATA != null) {
			hasRemind = "1".equals(remindData.DATA.remind_conf_assess_price_switch);
			auctionStartCheckBox.setChecked(hasRemind);
			if (!TextUtils.isEmpty(remindData.DATA.announcement_assess_price_endtime) && !TextUtils.isEmpty(remindData.DATA.remind_conf_assess_price_time)) {
				// The saved lead is deadline minus remind time; for example 1,700,000,000,000
				// minus 1,699,996,400,000 gives 3,600,000. The label is replaced only when some
				// beforeMarginSeconds entry equals that value exactly; otherwise selectTv keeps
				// its layout text.
				long lead = Long.parseLong(remindData.DATA.announcement_assess_price_endtime) - Long.parseLong(remindData.DATA.remind_conf_assess_price_time);
				for (int i = 0; i < beforeMarginSeconds.length; i++) {
					if (lead == Long.parseLong(beforeMarginSeconds[i])) {
						selectTv.setText(beforeMarginTimes[i]);
					}
				}
			}
		}
		// remindTime follows whatever label is shown, and a label not found in beforeMarginTimes
		// falls back to index 0 through indexOfTime.
		remindTime = formatRemindTime(indexOfTime(selectTv.getText().toString()));
		// 最短的提前量也已过, 则不能设置提醒
		if (Long.parseLong(assessPriceEndTime) - System.currentTimeMillis() <= Long.parseLong(beforeMarginSeconds[0])) {
			Drawable forbidDrawable = getResources().getDrawable(R.drawable.check_forbid);
			forbidDrawable.setBounds(0, 0, forbidDrawable.getMinimumWidth(), forbidDrawable.getMinimumHeight());
			auctionStartCheckBox.setCompoundDrawables(forbidDrawable, null, null, null);
			auctionStartCheckBox.setClickable(false);
			selectTv.setClickable(false);
			auctionStartCheckBox.setTextColor(Color.parseColor("#888888"));
			selectTv.setTextColor(Color.parseColor("#888888"));
			endTimeTv.setTextColor(Color.parseColor("#888888"));
		}
	}

	/**
	 * Subtracts the lead at index from the deadline and formats the result in the device's default
	 * time zone; Locale.CHINA only affects the formatting symbols.
	 */
	private String formatRemindTime(int index) {
		Date date = new Date(Long.parseLong(assessPriceEndTime) - Long.parseLong(beforeMarginSeconds[index]));
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
	}

	/**
	 * Linear search by exact string match. It returns 0 when nothing matches, so an unknown label
	 * behaves like the first lead.
	 */
	private int indexOfTime(String label) {
		for (int i = 0; i < beforeMarginTimes.length; i++) {
			if (beforeMarginTimes[i].equals(label)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * The auction-start switch is always sent as "0". When the box is unchecked, the time field
	 * still carries the index-0 time, so it is never empty.
	 */
	private void saveRemindSettings() {
		AjaxParams param = new AjaxParams();
		param.put("user_id", AuctionConstants.pushAlias);
		param.put("announcement_id", announcementId);
		param.put("remind_conf_assess_price_switch", auctionStartCheckBox.isChecked() ? "1" : "0");
		param.put("remind_conf_auction_start_switch", "0");
		param.put("remind_conf_assess_price_time", auctionStartCheckBox.isChecked() ? remindTime : formatRemindTime(0));
		new RequestManager().getInstance().request(this, ApiUrls.REMIND_CONF_UPDATE_URL, param, handler, RequestCodes.REQUEST_CODE_6);
	}

	private void showTimePopup(View parent) {
		// 只列出截止前还来得及的提前量
		List<String> timeList = new ArrayList<String>();
		// Only leads no longer than the time remaining are offered; for example, with 90 minutes
		// left a two-hour lead is skipped. When none fits, no popup appears.
		long left = Long.parseLong(assessPriceEndTime) - System.currentTimeMillis();
		for (int i = 0; i < beforeMarginTimes.length; i++) {
			if (left >= Long.parseLong(beforeMarginSeconds[i])) {
				timeList.add(beforeMarginTimes[i]);
			}
		}
		if (timeList.size() == 0) {
			return;
		}
		View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow, null);
		ListView listView = (ListView) contentView.findViewById(R.id.list_popwindow);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.select_time_item, R.id.select_time_tv, timeList));
		// The final true makes the popup focusable so it takes touches and the back key. It is
		// shown directly below parent using parent's window coordinates.
		PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.settingtime_corners_bg));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchInterceptor(new CartellinoTouchListener(this));
		int[] location = new int[2];
		parent.getLocationInWindow(location);
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1] + parent.getHeight());
		listView.setOnItemClickListener(new CartellinoRemindTimeListener(this, selectTv, 0, popupWindow));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure_btn:
			// 原来没有提醒且现在也没勾选, 直接关闭
			if (hasRemind || auctionStartCheckBox.isChecked()) {
				saveRemindSettings();
			} else {
				finish();
			}
			break;
		case R.id.auctionstart_seclect_tv:
			showTimePopup(v);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().removeActivity(this);
	}
}
