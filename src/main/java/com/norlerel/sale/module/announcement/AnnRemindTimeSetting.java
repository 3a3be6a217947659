/*
 * Lets the user turn reminders on or off for one announcement's deposit deadline and auction
 * start, and pick how long before each event the reminder fires. onCreate reads the lead-time
 * option arrays, the event timestamps, the announcement id and any stored RemindData from the
 * intent, binds the views, then calls applyRemindData to set checkboxes, labels and reminder
 * times, greying out a row whose event is too close. Tapping a lead-time label opens a popup of
 * the options that still fit before the event. The confirm button fills in switch flags and
 * reminder times and posts them with saveRemindSettings. handleResponse parses a request result;
 * on success for request code 6 it replaces the app-wide remindData, broadcasts the outcome and
 * closes the screen.
 */
package com.norlerel.sale.module.announcement;

import android.app.Activity;
import android.content.Context;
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
import android.widget.BaseAdapter;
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
import com.norlerel.sale.util.LogUtil;
import com.norlerel.sale.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/***
 * 公告提醒时间设置类
 * 
 */
public class AnnRemindTimeSetting extends Activity implements View.OnClickListener{
	private Button sureButton;
	private TextView auctionStartTv;
	private TextView auctionEndTv;
	private TextView auctionStartSelectTv;
	private TextView auctionEndSelectTv;
	String assessPriceRemindTime,auctionStartRemindTime;//保证金截止、拍卖会开始的提醒时间
	String assessPriceEndTime,auctionStartTime;//保证金截止、拍卖会开始每毫秒的时间戳
	/**
	 * Label arrays and the millisecond arrays below are matched by index: beforeMarginTimes[i] is
	 * shown for the lead time beforeMarginSeconds[i], and indexOfTime turns a label back into that
	 * index.
	 */
	private String[] beforeMarginTimes,beforeAuctionTimes;//提前提醒时间显示的字符串数组
	String[] beforeMarginSeconds,beforeAuctionSeconds;//提前提醒时间每毫秒的时间跨度
	private Drawable forbidDrawable;
	CheckBox auctionStartCb,auctionEndCb;
	private String announcementId;//公告ID
	/**
	 * Holds "1" for on and "0" for off; an empty value is sent as "0" by saveRemindSettings.
	 */
	private String assessPriceSwitch = "";
	private String auctionStartSwitch = "";
	/**
	 * True when the stored config had a switch on, so confirming with both boxes now unchecked
	 * still posts the change instead of just closing.
	 */
	private boolean hasRemind = false;
	private long currentTime = 0;
	/**
	 * Replaced by the intent extra in loadIntentData, so it can be null when no config is passed.
	 */
	private RemindData remindData = new RemindData();//拍卖会提醒配置
	private List<String> selectableTimes = new ArrayList<String>();
	Handler handler = new RemindTimeHandler(this);

	/**
	 * A failed request only shows the no-connection toast. Otherwise result.data must be JSON with
	 * a boolean SUCCESS; a missing key or bad JSON throws, and the exception is printed and
	 * dropped with no message to the user.
	 */
	protected void handleResponse(RequestManager.RequestResult result, int requestCode) {
		if (!result.success) {
			ToastUtil.show(this, getResources().getString(R.string.notconnection));
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(result.data.toString());
			boolean flag = jsonObject.getBoolean("SUCCESS");
			if (!flag) {
				ToastUtil.show(this, jsonObject.optString("MESSAGE"));
			} else {
				handleSuccess(jsonObject,requestCode,jsonObject.optString("MESSAGE"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 private void handleSuccess(JSONObject jsonObject,int requestCode,String message) {
		 if(requestCode == RequestCodes.REQUEST_CODE_7){
			 
		 }else if(requestCode == RequestCodes.REQUEST_CODE_6){
			 // Must be stored before broadcastResult, which reads the app-wide remindData rather
			 // than taking it as a parameter.
			 BaseApplication.getInstance().remindData = GsonUtils.fromJson(jsonObject.toString(), RemindData.class);
			 ToastUtil.show(this, message);
			 broadcastResult(message, announcementId);
			 finish();
		 }
	 }
	 /**
	  * Action is picked from the server message text: one containing "删除" gives 0, one containing
	  * "添加" gives 1, anything else gives 2. The checks run in that order, so a message with both
	  * words gives 0. The action string is the one AnnouncementAc listens for.
	  */
	 private void broadcastResult(String message, String id) {
		 Intent broadcast = new Intent("com.norlerel.sale.module.auction.RemindTimeSetting");
		 if (message.contains("删除")) {
			 broadcast.putExtra("Action", 0);
		 }else if (message.contains("添加")) {
			 broadcast.putExtra("Action", 1);
		 }else{
			broadcast.putExtra("Action", 2); 
		 }
		 broadcast.putExtra("Data", BaseApplication.getInstance().remindData);
		 broadcast.putExtra("Brodcast_Type", 0);
		 broadcast.putExtra("ID", id);
		 sendBroadcast(broadcast);
	 }
	
	/**
	 * The auctionStart* views belong to the deposit deadline and the auctionEnd* views to auction
	 * start. With no stored config, each reminder time is the event time minus the lead time shown
	 * in its label. With stored config, the checkboxes, labels and times come from the server
	 * values.
	 */
	protected void applyRemindData(RemindData remindData) {
		long t = 0;
		long t2 = 0;
		currentTime = System.currentTimeMillis();
		LogUtil.log("系统时间"+currentTime);
		if (remindData == null || remindData.DATA == null) {
			// Long.parseLong throws NumberFormatException when this intent extra is missing, so
			// this branch needs both event timestamps.
			long t1 = Long.parseLong(assessPriceEndTime);
			long tt = Long.parseLong(beforeMarginSeconds[indexOfTime(auctionStartSelectTv.getText().toString(),
					beforeMarginTimes)]);
			// Disables the row when the reminder would already be past. Example: deadline
			// 10,000,000, lead 3,600,000, now 7,000,000 gives 10,000,000 < 10,600,000, so the row
			// is disabled; the reminder time is still formatted from 6,400,000.
			if(t1 < currentTime + tt){
				auctionStartCb.setClickable(false);
				// setCompoundDrawables draws nothing without bounds, so they are set from the
				// drawable's minimum size first. The #444444 text colour set next is overwritten
				// by the #888888 that disableAuctionStartControls applies afterwards.
				forbidDrawable.setBounds(0, 0, forbidDrawable.getMinimumWidth(), forbidDrawable.getMinimumHeight());
				auctionStartCb.setTextColor(Color.parseColor("#444444"));
				auctionStartCb.setCompoundDrawables(forbidDrawable, null, null, null);
				disableAuctionStartControls();
			}
			Date date1 = new Date(t1-tt);
			// SimpleDateFormat formats in the device's default time zone; Locale.CHINA only
			// affects locale symbols. This string is what the server receives.
			assessPriceRemindTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date1);
			LogUtil.log("保证金截止时间戳:"+t1);
			LogUtil.log("设置提醒前"+tt);
			LogUtil.log("保证金截止时间配置:"+assessPriceRemindTime);
			long t3 = Long.parseLong(auctionStartTime);
			long tt1 = Long.parseLong(beforeAuctionSeconds[indexOfTime(auctionEndSelectTv.getText().toString(),beforeAuctionTimes)]);
			if(t3 < currentTime + tt1){
				auctionEndCb.setClickable(false);
				forbidDrawable.setBounds(0, 0, forbidDrawable.getMinimumWidth(), forbidDrawable.getMinimumHeight());
				auctionEndCb.setCompoundDrawables(forbidDrawable, null, null, null);
				auctionEndCb.setTextColor(Color.parseColor("#444444"));
				disableAuctionEndControls();
			}
			Date date2 = new Date(t3-tt1);
			auctionStartRemindTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date2);
			LogUtil.log("拍卖会开始时间戳:"+t3);
			LogUtil.log("设置提醒前"+tt1);
			LogUtil.log("拍卖会开始时间配置:"+auctionStartRemindTime);
			hasRemind = false;
		}else{
			this.assessPriceSwitch = remindData.DATA.remind_conf_assess_price_switch;
			this.auctionStartSwitch = remindData.DATA.remind_conf_auction_start_switch;
			// Only the exact value "1" checks the box; null, empty or any other value leaves it
			// unchecked.
			if(!TextUtils.isEmpty(assessPriceSwitch) && "1".equals(assessPriceSwitch)){
				auctionStartCb.setChecked(true);
			}else{
				auctionStartCb.setChecked(false);
			}
			if(!TextUtils.isEmpty(auctionStartSwitch) && "1".equals(auctionStartSwitch)){
				auctionEndCb.setChecked(true);
			}else{
				auctionEndCb.setChecked(false);
			}
			if(auctionStartCb.isChecked() || auctionEndCb.isChecked()){
				hasRemind = true;
			}else{
				hasRemind = false;
			}
			// The lead time is recovered as event time minus stored reminder time. Example: start
			// 10,000,000 and reminder 6,400,000 give t = 3,600,000, which selects the label whose
			// seconds entry is "3600000". If either field is empty, t stays 0.
			if(!TextUtils.isEmpty(remindData.DATA.announcement_auction_start_time) && !TextUtils.isEmpty(remindData.DATA.remind_conf_auction_start_time)){
				t = Long.parseLong(remindData.DATA.announcement_auction_start_time) - Long.parseLong(remindData.DATA.remind_conf_auction_start_time); 
				LogUtil.log("t======"+t);
			}
			if(!TextUtils.isEmpty(remindData.DATA.announcement_assess_price_endtime) && !TextUtils.isEmpty(remindData.DATA.remind_conf_assess_price_time)){
				t2 = Long.parseLong(remindData.DATA.announcement_assess_price_endtime) - Long.parseLong(remindData.DATA.remind_conf_assess_price_time);
				LogUtil.log("t2======"+t2);
			}
			// Only an exact match changes the label; with no match the label keeps its layout
			// text.
			for (int i = 0; i < beforeAuctionSeconds.length; i++) {
				if(t == Long.parseLong(beforeAuctionSeconds[i])){
					auctionEndSelectTv.setText(beforeAuctionTimes[i]);
					LogUtil.log("显示1:"+beforeAuctionTimes[i]);
				}
			}
			for (int i = 0; i < beforeMarginSeconds.length; i++) {
				if(t2 == Long.parseLong(beforeMarginSeconds[i])){
					auctionStartSelectTv.setText(beforeMarginTimes[i]);
					LogUtil.log("显示2:"+beforeMarginTimes[i]);
				}
			}
			// With no stored reminder time, the reminder is derived from the intent's event time
			// and the label's lead time. Otherwise the stored millisecond value is formatted as
			// is.
			if(TextUtils.isEmpty(remindData.DATA.remind_conf_assess_price_time)){
				long t1 = Long.parseLong(assessPriceEndTime);
				long tt = Long.parseLong(beforeMarginSeconds[indexOfTime(auctionStartSelectTv.getText().toString(),
						beforeMarginTimes)]);
				Date date1 = new Date(t1-tt);
				assessPriceRemindTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date1);
			}else{
				Long t1 = Long.parseLong(remindData.DATA.remind_conf_assess_price_time);
				Date date1 = new Date(t1);
				assessPriceRemindTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date1);
			}
			if(TextUtils.isEmpty(remindData.DATA.remind_conf_auction_start_time)){
				long t1 = Long.parseLong(auctionStartTime);
				long tt = Long.parseLong(beforeAuctionSeconds[indexOfTime(auctionEndSelectTv.getText().toString(),beforeAuctionTimes)]);
				Date date1 = new Date(t1-tt);
				auctionStartRemindTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date1);
			}else{
				Long t1 = Long.parseLong(remindData.DATA.remind_conf_auction_start_time);
				Date date1 = new Date(t1);
				auctionStartRemindTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date1);
			}
			LogUtil.log("默认保证金设置提醒时间:"+assessPriceRemindTime);
			LogUtil.log("默认拍卖会开始设置提醒时间:"+assessPriceRemindTime);
			
			// Here the row is disabled when the time left is at most the first option, not the
			// selected one. Example: 1,800,000 ms left against a first entry of 3,600,000 disables
			// it. Integer.parseInt requires each entry to fit in an int.
			if(!TextUtils.isEmpty(assessPriceEndTime)){
				long t1 = Long.parseLong(assessPriceEndTime);
				if(t1 - currentTime <= Integer.parseInt(beforeMarginSeconds[0])){
					auctionStartCb.setClickable(false);
					forbidDrawable.setBounds(0, 0, forbidDrawable.getMinimumWidth(), forbidDrawable.getMinimumHeight());
					auctionStartCb.setTextColor(Color.parseColor("#444444"));
					auctionStartCb.setCompoundDrawables(forbidDrawable, null, null, null);
					auctionStartSelectTv.setClickable(false);
					disableAuctionStartControls();
				}
			}
			if(!TextUtils.isEmpty(auctionStartTime)){
				long t3 = Long.parseLong(auctionStartTime);
				if(t3 - currentTime <= Integer.parseInt(beforeAuctionSeconds[0])){
					auctionEndCb.setClickable(false);
					forbidDrawable.setBounds(0, 0, forbidDrawable.getMinimumWidth(), forbidDrawable.getMinimumHeight());
					auctionEndCb.setCompoundDrawables(forbidDrawable, null, null, null);
					auctionEndCb.setTextColor(Color.parseColor("#444444"));
					auctionEndSelectTv.setClickable(false);
					disableAuctionEndControls();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// loadIntentData must run before initViews, because applyRemindData at the end of
		// initViews reads the arrays, timestamps and drawable it loads.
		setContentView(R.layout.ann_clocktime_setting);
		BaseApplication.getInstance().addActivity(this);
		InputMethodUtils.setAdjustResizeMode(this);
		loadIntentData();
		initViews();
	}

	private void loadIntentData() {
		beforeMarginTimes = getResources().getStringArray(R.array.before_margin_time);
		beforeMarginSeconds = getResources().getStringArray(R.array.before_margin_seconds);
		beforeAuctionTimes  = getResources().getStringArray(R.array.before_auction_time);
		beforeAuctionSeconds = getResources().getStringArray(R.array.before_auction_seconds);
		Intent intent = getIntent();
		announcementId = intent.getStringExtra("Announcement_id");
		assessPriceEndTime = intent.getStringExtra("AnnouncementAssessPriceEndTime");
		auctionStartTime = getIntent().getStringExtra("AnnouncementAuctionStartTime");
		forbidDrawable = getResources().getDrawable(R.drawable.check_forbid);
		remindData = (RemindData) getIntent().getSerializableExtra("RemindData");
	}

	private void initViews() {
		sureButton = (Button) findViewById(R.id.sure_btn);
		auctionStartTv = (TextView) findViewById(R.id.auction_start_tv);
		auctionEndTv = (TextView) findViewById(R.id.auction_end_tv);
		auctionStartSelectTv = (TextView) findViewById(R.id.auctionstart_seclect_tv);
		auctionEndSelectTv = (TextView) findViewById(R.id.auctionend_seclect_tv);
		auctionStartCb = (CheckBox) findViewById(R.id.auction_start_cb);
		auctionEndCb = (CheckBox) findViewById(R.id.auction_end_cb);
		sureButton.setOnClickListener(this);
		auctionStartSelectTv.setOnClickListener(this);
		auctionEndSelectTv.setOnClickListener(this);
		// The header dates are set only when both timestamps are present; otherwise the layout's
		// text stays.
		if(!TextUtils.isEmpty(assessPriceEndTime) && !TextUtils.isEmpty(auctionStartTime)){
			auctionStartTv.setText(DateUtil.formatDate(assessPriceEndTime, "yyyy-MM-dd  HH:mm"));
			auctionEndTv.setText(DateUtil.formatDate(auctionStartTime, "yyyy-MM-dd  HH:mm"));
		}
		applyRemindData(remindData);
	}
	/**
	 * Only greys the text of the checkbox, its label and the two content views looked up by id;
	 * callers make the views unclickable themselves.
	 */
	private void disableAuctionStartControls() {
		auctionStartCb.setTextColor(Color.parseColor("#888888"));
		auctionStartSelectTv.setTextColor(Color.parseColor("#888888"));
		auctionStartTv.setTextColor(Color.parseColor("#888888"));
		TextView auctionstart_conetnt_tv = (TextView) findViewById(R.id.auctionstart_content_tv);
		auctionstart_conetnt_tv.setTextColor(Color.parseColor("#888888"));
		TextView auctionbegintime_content_tv = (TextView) findViewById(R.id.auctionbegintime_content_tv);
		auctionbegintime_content_tv.setTextColor(Color.parseColor("#888888"));
	}
	private void disableAuctionEndControls() {
		auctionEndCb.setTextColor(Color.parseColor("#888888"));
		auctionEndSelectTv.setTextColor(Color.parseColor("#888888"));
		auctionEndTv.setTextColor(Color.parseColor("#888888"));
		TextView auctionstart_conetnt_tv = (TextView) findViewById(R.id.auctionend_content_tv);
		auctionstart_conetnt_tv.setTextColor(Color.parseColor("#888888"));
		TextView auctionbegintime_content_tv = (TextView) findViewById(R.id.auctionendtime_content_tv);
		auctionbegintime_content_tv.setTextColor(Color.parseColor("#888888"));
	}

	/**
	 * Sends the switches and formatted reminder times for this announcement under the user id in
	 * AuctionConstants.pushAlias. It tags the request with REQUEST_CODE_6, the code handleSuccess
	 * acts on.
	 */
	public void saveRemindSettings() {
		AjaxParams param = new AjaxParams();
		param.put("user_id", AuctionConstants.pushAlias);
		param.put("announcement_id", announcementId);
		param.put("remind_conf_assess_price_switch", TextUtils.isEmpty(assessPriceSwitch) ? "0" :assessPriceSwitch);
		param.put("remind_conf_auction_start_switch", TextUtils.isEmpty(auctionStartSwitch) ? "0" :auctionStartSwitch);
		param.put("remind_conf_assess_price_time", assessPriceRemindTime);
		param.put("remind_conf_auction_start_time", auctionStartRemindTime);
		LogUtil.info("设置公告提醒的时间参数1:"+assessPriceRemindTime);
		LogUtil.info("设置公告提醒的时间参数2:"+auctionStartRemindTime);
		new RequestManager().getInstance().request(this, ApiUrls.REMIND_CONF_UPDATE_URL, param, handler,RequestCodes.REQUEST_CODE_6);
	}
	
	/**
	 * Returns the first exact match, or 0 when nothing matches, never -1. An index into a matching
	 * seconds array therefore stays in range when both arrays have the same length.
	 */
	protected int indexOfTime(String strComp, String[] strList) {
		for (int i = 0; i < strList.length; i++) {
			if (strList[i].equals(strComp)) {
				return i;
			}
		}
		return 0;
	}
	
	/***
	 *私有内部类Adapter 
	 *
	 */
	private class TimeOptionAdapter extends BaseAdapter {
		private Context context;
		private List<String> items = new ArrayList<String>();
		private String selectedItem;
		/**
		 * Keeps the caller's list as given, and stores the current label text so getView can mark
		 * that row.
		 */
		public TimeOptionAdapter(Context context, List<String> items, String selectedItem) {
			this.context = context;
			this.items = items;
			this.selectedItem = selectedItem;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call, ignoring convertView, and marks the row selected
			// when its text equals the current label.
			String item = items.get(position);
			View view = LayoutInflater.from(context).inflate(R.layout.select_time_item, null);
			TextView textView = (TextView) view.findViewById(R.id.select_time_tv);
			textView.setText(item);
			if(item.equals(selectedItem)){
				textView.setSelected(true);
			}
			return view;
		}

	}
	
	private void showTimePopup(View parent, int type, List<String> timeList, TextView selectTimeText) {
		// An empty list, meaning every lead time is longer than the time left, opens no popup.
		if(null != timeList && timeList.size() == 0){
			return;
		}
		View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow, null);
		ListView listView = (ListView) contentView.findViewById(R.id.list_popwindow);
		listView.setAdapter (new TimeOptionAdapter(this, timeList, selectTimeText.getText().toString()));
		PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.settingtime_corners_bg));
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchInterceptor(new RemindTimeTouchListener(this));
		int[] location = new int[2];
		parent.getLocationInWindow(location);
		// getLocationInWindow gives the label's window position, so the popup's top edge sits just
		// below the label.
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1] + parent.getHeight());
		listView.setOnItemClickListener(new RemindTimeItemClickListener2(this, selectTimeText, type, popupWindow));
	}
	
	/***
	 * 构造选择时间的显示列表
	 */
	private ArrayList<String> buildAvailableTimes(Long pushTime, String startTime, String[] beforeTimes, int type){
		// Only lead times no longer than the time left before the event are offered. Example: with
		// 7,200,000 ms left, a 3,600,000 entry is kept. Time left is measured from pushTime,
		// the time passed in. type 0 uses the deposit seconds, type 1 the auction seconds,
		// and any other type returns an empty list.
		ArrayList<String> list = new ArrayList<String>();
		Long startSeconds = Long.parseLong(startTime);
		for (int i = 0; i < beforeTimes.length; i++) {
			if(type == 0){
				// The beforeTimes entry at i is matched to the seconds array chosen by type, so
				// callers pass the label array that belongs with that type.
				if(startSeconds - pushTime >= Integer.parseInt(beforeMarginSeconds[i])){
					list.add(beforeTimes[i]);
				}
			}else if(type == 1){
				if (startSeconds - pushTime >= Integer.parseInt(beforeAuctionSeconds[i]) ) {
					list.add(beforeTimes[i]);
				}
			}
		}
		return list;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure_btn:
			// Posts when a reminder existed or one is now on; otherwise it just closes. Parsing
			// the event timestamps below throws when the intent lacked them.
			if(hasRemind || auctionStartCb.isChecked() || auctionEndCb.isChecked()){
				if(auctionStartCb.isChecked()){
					assessPriceSwitch = "1";
				}else{
					assessPriceSwitch = "0";
					// An unchecked row still sends a time: event time minus the first option.
					// Example: deadline 10,000,000 with a first entry of 3,600,000 sends the
					// moment 6,400,000 formatted.
					long t1 = Long.parseLong(assessPriceEndTime);
					long tt = Long.parseLong(beforeMarginSeconds[0]);
					Date date1 = new Date(t1-tt);
					assessPriceRemindTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date1);
				}
				if(auctionEndCb.isChecked()){
					auctionStartSwitch = "1";
				}else{
					auctionStartSwitch = "0";
					long t3 = Long.parseLong(auctionStartTime);
					long tt1 = Long.parseLong(beforeAuctionSeconds[0]);
					Date date2 = new Date(t3-tt1);
					auctionStartRemindTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date2);
				}
				saveRemindSettings();
			}else{
				finish();
			}
			
			break;
		case R.id.auctionstart_seclect_tv:
			// Options are computed from the clock at tap time, so they shrink as the event nears.
			List<String> asList = buildAvailableTimes(System.currentTimeMillis(), assessPriceEndTime, beforeMarginTimes, 0);
			showTimePopup(v, 0, asList, auctionStartSelectTv);
			break;
		case R.id.auctionend_seclect_tv:
			List<String> alist = buildAvailableTimes(System.currentTimeMillis(), auctionStartTime, beforeAuctionTimes, 1);
			showTimePopup(v, 1, alist, auctionEndSelectTv);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate, so the application's activity list drops this
		// screen.
		BaseApplication.getInstance().removeActivity(this);
	}

}
