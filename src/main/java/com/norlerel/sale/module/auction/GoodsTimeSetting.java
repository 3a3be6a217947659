/*
 * Lets the user switch on reminders before a goods item's auction start and end, choose how long
 * before each one to be reminded, and save that choice to the server. onCreate reads the option
 * arrays and intent extras, then applyRemindData fills the checkboxes, labels and the two
 * remind-time strings, and greys out rows whose event is too close. Tapping a select label opens a
 * popup of the options that still fit; the sure button turns the checkbox states into switch
 * strings and posts them. The save reply arrives through requestHandler, updates the
 * application-wide remind data, broadcasts the change and closes the screen.
 */
package com.norlerel.sale.module.auction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.norlerel.sale.module.data.AuctionGOODSRemindData;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.request.RequestManager.RequestResult;
import com.norlerel.sale.util.LogUtil;
import com.norlerel.sale.util.ToastUtil;
import com.norlerel.sale.util.DateUtil;
import com.norlerel.sale.util.GsonUtils;
import com.norlerel.sale.util.InputMethodUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class GoodsTimeSetting extends Activity implements OnClickListener {
	/**
	 * Offsets in milliseconds, compared with event times minus System.currentTimeMillis; index i
	 * pairs with beforeStartTimeTexts[i], and the end array pairs with beforeEndTimeTexts the same
	 * way, so each label array must line up with its offsets array.
	 */
	String[] beforeStartSeconds;
	String[] beforeEndSeconds;

	private Button sureButton;
	private TextView auctionStartTv;
	private TextView auctionEndTv;
	private TextView auctionStartSelectTv;
	private TextView auctionEndSelectTv;
	CheckBox auctionStartCb;
	CheckBox auctionEndCb;

	/**
	 * Switch values as the server uses them, with "1" meaning on; onClick rewrites them as "1" or
	 * "0" from the checkboxes before saving, and saveRemindSetting sends an empty value as "0".
	 */
	private String startSwitch = "";
	private String endSwitch = "";

	/**
	 * True when the loaded setting had either switch on, which lets the sure button save with both
	 * boxes now unchecked so that a reminder can be switched off; with no saved setting it stays
	 * false.
	 */
	private boolean hasSwitchOn = false;
	/**
	 * The moment the screen was filled. The row-disabling "time left" checks measure from here;
	 * the popup filter measures from the click.
	 */
	private long requestTime = 0;

	private String auctionGoodsId;// 商品id
	private AuctionGOODSRemindData remindData;
	String goodsStartTime;
	String goodsEndTime;

	/**
	 * Remind moments formatted as yyyy-MM-dd HH:mm:ss in the device time zone; these strings are
	 * what saveRemindSetting sends.
	 */
	String startRemindTime;
	String endRemindTime;

	private String[] beforeStartTimeTexts;
	private String[] beforeEndTimeTexts;
	/**
	 * Drawn at the left of a checkbox whose event is too close to be reminded of.
	 */
	private Drawable forbidIcon;

	/**
	 * Created during Activity construction on the UI thread with the no-argument constructor, so
	 * replies are handled on the main looper; msg.what carries the request code given to
	 * RequestManager.
	 */
	Handler requestHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			RequestResult result = (RequestResult) msg.obj;
			handleResponse(result, msg.what);
		}
	};

	/**
	 * A failed transport shows the no-connection text, and a reply whose SUCCESS is false shows
	 * its MESSAGE; JSON errors, including a missing SUCCESS key, which getBoolean rejects, are
	 * only printed.
	 */
	protected void handleResponse(RequestResult result, int requestTag) {
		if (result.success) {
			try {
				JSONObject resultObj = new JSONObject(result.data.toString());
				if (!resultObj.getBoolean("SUCCESS")) {
					ToastUtil.show(GoodsTimeSetting.this, resultObj.optString("MESSAGE"));
				} else {
					String remark = resultObj.optString("MESSAGE");
					handleRemindSaved(resultObj, requestTag, remark);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastUtil.show(GoodsTimeSetting.this, getResources().getString(R.string.notconnection));
		}
	}

	private void handleRemindSaved(JSONObject result, int requestTag, String remark) {
		switch (requestTag) {
			// The detail query's reply is not used here.
			case RequestCodes.REQUEST_CODE_45 :

				break;
			case RequestCodes.REQUEST_CODE_46 :
				// The whole reply is parsed as remind data and stored on the application instance,
				// where sendRemindBroadcast reads it, before the screen closes.
				BaseApplication.getInstance().auctionGoodsRemindData = GsonUtils.fromJson(result.toString(),
						AuctionGOODSRemindData.class);
				ToastUtil.show(GoodsTimeSetting.this, remark);
				sendRemindBroadcast(remark, auctionGoodsId);
				onBackPressed();
				break;
		}
	}

	/**
	 * Action comes from the server message: 0 when it contains 删除, otherwise 1 when it contains
	 * 添加, otherwise 2, so a message holding both words gives 0; the broadcast also carries the
	 * stored remind data, the goods id and Brodcast_Type 2.
	 */
	private void sendRemindBroadcast(String remark, String goodsId) {
		int action = 0;
		Intent intent = new Intent("com.norlerel.sale.module.auction.RemindTimeSetting");
		if (remark.contains("删除")) {
			action = 0;
			intent.putExtra("Action", action);
		} else if (remark.contains("添加")) {
			action = 1;
			intent.putExtra("Action", action);
		} else {
			action = 2;
			intent.putExtra("Action", action);
		}
		intent.putExtra("GoodsData", BaseApplication.getInstance().auctionGoodsRemindData);
		intent.putExtra("ID", goodsId);
		intent.putExtra("Brodcast_Type", 2);
		sendBroadcast(intent);
		LogUtil.info("发送广播" + remark);
	}

	// Shows the saved remind setting, or default remind times when none exists
	private void applyRemindData(AuctionGOODSRemindData data) {
		long t = 0;
		long t2 = 0;
		// Taken once here; the greying checks below measure the time left from this moment.
		requestTime = System.currentTimeMillis();
		if (data != null && data.DATA != null) {
			startSwitch = data.DATA.remind_conf_goods_start_switch;
			endSwitch = data.DATA.remind_conf_goods_end_switch;
			if (!TextUtils.isEmpty(startSwitch) && "1".equals(startSwitch)) {
				auctionStartCb.setChecked(true);
			} else {
				auctionStartCb.setChecked(false);
			}

			if (!TextUtils.isEmpty(endSwitch) && "1".equals(endSwitch)) {
				auctionEndCb.setChecked(true);
			} else {
				auctionEndCb.setChecked(false);
			}
			if (!auctionStartCb.isChecked() && !auctionEndCb.isChecked()) {
				hasSwitchOn = false;
			} else {
				hasSwitchOn = true;
			}
			if (!TextUtils.isEmpty(data.DATA.auction_goods_start_time)
					&& !TextUtils.isEmpty(data.DATA.remind_conf_goods_start_time)) {
				// The saved offset is the event time minus the remind time: a start of 10,000,000
				// with a remind time of 9,400,000 gives t = 600,000, and the label whose offset
				// string is "600000" is shown; if either value is empty, t stays 0.
				t = Long.parseLong(data.DATA.auction_goods_start_time)
						- Long.parseLong(data.DATA.remind_conf_goods_start_time);
				LogUtil.log("t==============" + t);
			}
			if (!TextUtils.isEmpty(data.DATA.auction_goods_end_time)
					&& !TextUtils.isEmpty(data.DATA.remind_conf_goods_end_time)) {
				t2 = Long.parseLong(data.DATA.auction_goods_end_time)
						- Long.parseLong(data.DATA.remind_conf_goods_end_time);
				LogUtil.log("t2==============" + t2);
			}

			// When no offset matches, the label keeps the text from the layout; when several
			// offsets match, the last one wins.
			for (int i = 0; i < beforeStartSeconds.length; i++) {
				if (t == Long.parseLong(beforeStartSeconds[i])) {
					auctionStartSelectTv.setText(beforeStartTimeTexts[i]);
					LogUtil.log("显示1:" + beforeStartTimeTexts[i]);
				}
			}
			for (int i = 0; i < beforeEndSeconds.length; i++) {
				if (t2 == Long.parseLong(beforeEndSeconds[i])) {
					auctionEndSelectTv.setText(beforeEndTimeTexts[i]);
					LogUtil.log("显示2:" + beforeEndTimeTexts[i]);
				}
			}

			// With no saved remind time, it is rebuilt from the event time minus the offset of the
			// shown label; indexOfValue falls back to index 0 when the label is not in the array.
			if (TextUtils.isEmpty(data.DATA.remind_conf_goods_start_time)) {
				long startTimeTmp = Long.parseLong(goodsStartTime);
				long startTimeRemindBefore = Long.parseLong(beforeStartSeconds[indexOfValue(auctionStartSelectTv
						.getText().toString(), beforeStartTimeTexts)]);
				Date sartDate = new Date(startTimeTmp - startTimeRemindBefore);
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				startRemindTime = format.format(sartDate);
			} else {
				Long startTimeTmp = Long.parseLong(data.DATA.remind_conf_goods_start_time);
				Date startDate = new Date(startTimeTmp);
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				startRemindTime = format.format(startDate);
			}
			if (TextUtils.isEmpty(data.DATA.remind_conf_goods_end_time)) {
				long endTimeTmp = Long.parseLong(goodsEndTime);
				long endTimeRemindBefore = Long.parseLong(beforeEndSeconds[indexOfValue(auctionEndSelectTv.getText()
						.toString(), beforeEndTimeTexts)]);
				Date endDate = new Date(endTimeTmp - endTimeRemindBefore);
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				endRemindTime = format.format(endDate);
			} else {
				Long endTimeTmp = Long.parseLong(data.DATA.remind_conf_goods_end_time);
				Date endDate = new Date(endTimeTmp);
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				endRemindTime = format.format(endDate);
			}

			// A row is locked when the time left is at most the first offset: both the checkbox
			// and its label stop taking clicks, forbidIcon is drawn and the texts are greyed;
			// setBounds is needed because setCompoundDrawables draws nothing without bounds.
			if (!TextUtils.isEmpty(goodsStartTime)) {
				if (Long.parseLong(goodsStartTime) - requestTime <= Integer.parseInt(beforeStartSeconds[0])) {
					auctionStartCb.setClickable(false);
					forbidIcon.setBounds(0, 0, forbidIcon.getMinimumWidth(), forbidIcon.getMinimumHeight());
					auctionStartCb.setTextColor(Color.parseColor("#444444"));
					auctionStartCb.setCompoundDrawables(forbidIcon, null, null, null);
					auctionStartSelectTv.setClickable(false);
					disableStartViews();
				}
			}
			if (!TextUtils.isEmpty(goodsEndTime)) {
				if (Long.parseLong(goodsEndTime) - requestTime <= Integer.parseInt(beforeEndSeconds[0])) {
					auctionEndCb.setClickable(false);
					forbidIcon.setBounds(0, 0, forbidIcon.getMinimumWidth(), forbidIcon.getMinimumHeight());
					auctionEndCb.setCompoundDrawables(forbidIcon, null, null, null);
					auctionEndCb.setTextColor(Color.parseColor("#444444"));
					auctionEndSelectTv.setClickable(false);
					disableEndViews();
				}
			}
			// The code below runs only when no saved setting exists.
			return;
		}
		// Offsets come from the labels the layout shows. A row is locked when start < requestTime
		// + offset, which uses the shown offset and a strict comparison, unlike the branch above;
		// here the select label stays clickable.
		long auctionStartTime = Long.parseLong(goodsStartTime);
		long beforeTime = Long.parseLong(beforeStartSeconds[indexOfValue(auctionStartSelectTv.getText().toString(),
				beforeStartTimeTexts)]);
		if (auctionStartTime < requestTime + beforeTime) {
			auctionStartCb.setClickable(false);
			forbidIcon.setBounds(0, 0, forbidIcon.getMinimumWidth(), forbidIcon.getMinimumHeight());
			auctionStartCb.setTextColor(Color.parseColor("#444444"));
			auctionStartCb.setCompoundDrawables(forbidIcon, null, null, null);
			disableStartViews();
		}
		Date sartDate = new Date(auctionStartTime - beforeTime);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		startRemindTime = format.format(sartDate);
		LogUtil.log("保证金截止时间戳:" + auctionStartTime);
		LogUtil.log("设置提醒前" + beforeTime);
		LogUtil.log("保证金截止时间配置:" + startRemindTime);

		long auctionEndTime = Long.parseLong(goodsEndTime);
		long beforeEndTime = Long.parseLong(beforeEndSeconds[indexOfValue(auctionEndSelectTv.getText().toString(),
				beforeEndTimeTexts)]);
		if (auctionEndTime < requestTime + beforeEndTime) {
			auctionEndCb.setClickable(false);
			forbidIcon.setBounds(0, 0, forbidIcon.getMinimumWidth(), forbidIcon.getMinimumHeight());
			auctionEndCb.setCompoundDrawables(forbidIcon, null, null, null);
			auctionEndCb.setTextColor(Color.parseColor("#444444"));
			disableEndViews();
		}
		Date endDate = new Date(auctionEndTime - beforeEndTime);
		SimpleDateFormat endformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		endRemindTime = endformat.format(endDate);
		LogUtil.log("拍卖会开始时间戳:" + auctionEndTime);
		LogUtil.log("设置提醒前" + beforeEndTime);
		LogUtil.log("拍卖会开始时间配置:" + endRemindTime);
		// Nothing is switched on, so the sure button closes the screen unless a box gets checked.
		hasSwitchOn = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_clocktime_setting);
		BaseApplication.getInstance().addActivity(this);
		InputMethodUtils.setAdjustResizeMode(this);
		// initData must run first, because applyRemindData, called from initViews, reads the
		// arrays, times and icon that it loads.
		initData();
		initViews();
	}

	private void initData() {
		beforeStartTimeTexts = getResources().getStringArray(R.array.before_auction_time);
		beforeStartSeconds = getResources().getStringArray(R.array.before_auction_seconds);

		beforeEndTimeTexts = getResources().getStringArray(R.array.before_auctionend_time);
		beforeEndSeconds = getResources().getStringArray(R.array.before_auctionend_seconds);

		auctionGoodsId = getIntent().getStringExtra("AuctionGoodsId");

		// Event times as decimal millisecond strings; applyRemindData and onClick parse them with
		// Long.parseLong, which throws on null or empty input.
		goodsStartTime = getIntent().getStringExtra("GoodsStartTime");
		goodsEndTime = getIntent().getStringExtra("GoodsEndTime");
		remindData = (AuctionGOODSRemindData) getIntent().getSerializableExtra("RemindDataGoods");
		forbidIcon = getResources().getDrawable(R.drawable.check_forbid);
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
		// The two time labels are filled only when both times are present.
		if (!TextUtils.isEmpty(goodsStartTime) && !TextUtils.isEmpty(goodsEndTime)) {
			auctionStartTv.setText(DateUtil.formatDate(goodsStartTime, "yyyy-MM-dd  HH:mm"));
			auctionEndTv.setText(DateUtil.formatDate(goodsEndTime, "yyyy-MM-dd  HH:mm"));
		}
		applyRemindData(remindData);
	}

	/**
	 * Greys the start checkbox, its label, its time and two more texts found by id; clickability
	 * is left unchanged.
	 */
	private void disableStartViews() {
		auctionStartCb.setTextColor(Color.parseColor("#888888"));
		auctionStartSelectTv.setTextColor(Color.parseColor("#888888"));
		auctionStartTv.setTextColor(Color.parseColor("#888888"));
		TextView str1 = (TextView) findViewById(R.id.auctionstart_content_tv);
		str1.setTextColor(Color.parseColor("#888888"));
		TextView str2 = (TextView) findViewById(R.id.auctionbegintime_content_tv);
		str2.setTextColor(Color.parseColor("#888888"));

	}

	private void disableEndViews() {
		auctionEndCb.setTextColor(Color.parseColor("#888888"));
		auctionEndSelectTv.setTextColor(Color.parseColor("#888888"));
		auctionEndTv.setTextColor(Color.parseColor("#888888"));
		TextView str1 = (TextView) findViewById(R.id.auctionend_content_tv);
		str1.setTextColor(Color.parseColor("#888888"));
		TextView str2 = (TextView) findViewById(R.id.auctionendtime_content_tv);
		str2.setTextColor(Color.parseColor("#888888"));
	}

	/**
	 * Asks for this user's saved setting for the goods; the reply reaches handleRemindSaved under
	 * REQUEST_CODE_45.
	 */
	private void queryRemindDetail() {
		AjaxParams params = new AjaxParams();
		params.put("user_id", AuctionConstants.pushAlias);
		params.put("auction_goods_id", auctionGoodsId);
		new RequestManager().getInstance().request(this, ApiUrls.REMIND_GOODS_DETAIL_URL, params, requestHandler,
				RequestCodes.REQUEST_CODE_45, "拍品提醒明细查询接口");
	}

	/**
	 * Sends the user, the goods id, both switches and both remind-time strings as last computed by
	 * applyRemindData or onClick; the reply reaches handleResponse under REQUEST_CODE_46.
	 */
	public void saveRemindSetting() {
		AjaxParams params = new AjaxParams();
		params.put("user_id", AuctionConstants.pushAlias);
		params.put("auction_goods_id", auctionGoodsId);

		if (!TextUtils.isEmpty(startSwitch)) {
			params.put("remind_conf_goods_start_switch", startSwitch);
		} else {
			params.put("remind_conf_goods_start_switch", "0");
		}
		if (!TextUtils.isEmpty(startSwitch)) {
			params.put("remind_conf_goods_start_time", startRemindTime);
		} else {
			params.put("remind_conf_goods_start_time", startRemindTime);
		}

		if (!TextUtils.isEmpty(endSwitch)) {
			params.put("remind_conf_goods_end_switch", endSwitch);
		} else {
			params.put("remind_conf_goods_end_switch", "0");
		}
		if (!TextUtils.isEmpty(endSwitch)) {
			params.put("remind_conf_goods_end_time", endRemindTime);
		} else {
			params.put("remind_conf_goods_end_time", endRemindTime);
		}
		LogUtil.log("设置拍品提醒的时间参数:" + params.getParamString());
		new RequestManager().getInstance().request(this, ApiUrls.REMIND_CONF_UPDATE_GOODS_URL, params, requestHandler,
				RequestCodes.REQUEST_CODE_46, "设置拍品提醒接口");
	}

	/**
	 * Returns the first index whose text equals target, or 0 when none does, so an unknown label
	 * resolves to the first offset; a null target also gives 0, because equals(null) is false.
	 */
	protected int indexOfValue(String target, String[] matchArray) {
		for (int i = 0; i < matchArray.length; i++) {
			if (matchArray[i].equals(target)) {
				return i;
			}
		}
		return 0;
	}

	private List<String> pendingItems = new ArrayList<String>();

	/**
	 * An empty option list opens no popup. The popup appears just below the anchor, aligned to its
	 * left edge by its position in the window, and the current label text marks the highlighted
	 * row. TimeOptionClickListener handles a choice and receives the label to update, the type (0
	 * for start, 1 for end) and the popup.
	 */
	private void showTimePopup(View anchor, int type, List<String> values, TextView backView) {
		if (values != null && values.size() == 0) {
			return;
		}
		View timeLayout = LayoutInflater.from(this).inflate(R.layout.popwindow, null);

		ListView timeListView = (ListView) timeLayout.findViewById(R.id.list_popwindow);
		timeListView.setAdapter(new TimeOptionAdapter(this, values, backView.getText().toString()));

		PopupWindow timePopupWindow = new PopupWindow(timeLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		timePopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.settingtime_corners_bg));
		timePopupWindow.setTouchable(true);
		timePopupWindow.setFocusable(true);
		timePopupWindow.setOutsideTouchable(true);
		timePopupWindow.setTouchInterceptor(new GoodsTimeTouchListener(this));
		int[] location = new int[2];
		anchor.getLocationInWindow(location);
		timePopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] + anchor.getHeight());
		timeListView.setOnItemClickListener(new TimeOptionClickListener(this, backView, type, timePopupWindow));
	}

	/**
	 * Lists the option labels and marks as selected the row whose text equals the current label;
	 * every getView call inflates a fresh row instead of reusing convertView.
	 */
	private class TimeOptionAdapter extends BaseAdapter {
		private Context context;
		private String selected;
		private List<String> items = new ArrayList<String>();

		public TimeOptionAdapter(Context context, List<String> data, String selected) {
			this.context = context;
			this.items = data;
			this.selected = selected;
		}

		public long getItemId(int position) {
			return position;
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public int getCount() {
			return items.size();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			String item = items.get(position);
			View timeItemLayout = LayoutInflater.from(context).inflate(R.layout.select_time_item, null);
			TextView timeTextView = (TextView) timeItemLayout.findViewById(R.id.select_time_tv);
			timeTextView.setText(item);
			if (item.equals(selected)) {
				timeTextView.setSelected(true);
			}
			return timeItemLayout;
		}
	}

	/**
	 * Keeps the labels whose offset still fits before the event, measured from currentTime.
	 * startTime1 0 uses start offsets and 1 uses end offsets; any other value gives an empty list.
	 * An event 3,600,000 ms away keeps offsets up to 3,600,000.
	 */
	private ArrayList<String> filterTimeOptions(Long currentTime, String endTime, String[] optionTexts, int startTime1) {
		ArrayList<String> results = new ArrayList<String>();
		Long endTimeStamp = Long.parseLong(endTime);
		// Index i of optionTexts pairs with offset i, so optionTexts must not be longer than the
		// offsets array.
		for (int i = 0; i < optionTexts.length; i++) {
			if (startTime1 == 0) {
				if (endTimeStamp - currentTime >= Integer.parseInt(beforeStartSeconds[i])) {
					results.add(optionTexts[i]);
				}
			} else if (startTime1 == 1) {
				if (endTimeStamp - currentTime >= Integer.parseInt(beforeEndSeconds[i])) {
					results.add(optionTexts[i]);
				}
			}
		}
		return results;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.sure_btn :
				// When no saved switch was on and nothing is checked, there is nothing to turn
				// off, so the screen closes without a request.
				if (!hasSwitchOn && !auctionStartCb.isChecked() && !auctionEndCb.isChecked()) {
					GoodsTimeSetting.this.finish();
					break;
				}
				if (auctionStartCb.isChecked()) {
					startSwitch = "1";
				} else {
					// An unchecked row still sends a remind time: the event time minus the first
					// offset.
					startSwitch = "0";
					long startTimeTmp = Long.parseLong(goodsStartTime);
					long startTimeRemindBefore = Long.parseLong(beforeStartSeconds[0]);
					Date sartDate = new Date(startTimeTmp - startTimeRemindBefore);
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
					startRemindTime = format.format(sartDate);
				}
				if (auctionEndCb.isChecked()) {
					endSwitch = "1";
				} else {
					endSwitch = "0";
					long endTimeTmp = Long.parseLong(goodsEndTime);
					long endTimeRemindBefore = Long.parseLong(beforeEndSeconds[0]);
					Date endDate = new Date(endTimeTmp - endTimeRemindBefore);
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
					endRemindTime = format.format(endDate);
				}
				saveRemindSetting();
				break;
			case R.id.auctionstart_seclect_tv : {
				// Options are filtered against the click time, so any that no longer fit are
				// dropped.
				long currentMills = System.currentTimeMillis();
				List<String> filteredTexts = filterTimeOptions(currentMills, goodsStartTime, beforeStartTimeTexts, 0);
				showTimePopup(view, 0, filteredTexts, auctionStartSelectTv);
			}
				break;
			case R.id.auctionend_seclect_tv : {
				long currentMills = System.currentTimeMillis();
				List<String> filteredTexts = filterTimeOptions(currentMills, goodsEndTime, beforeEndTimeTexts, 1);
				showTimePopup(view, 1, filteredTexts, auctionEndSelectTv);
			}
				break;
			default :
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the addActivity call made in onCreate.
		BaseApplication.getInstance().removeActivity(this);
	}
}
