/*
 * Screen for setting two reminders for one of three kinds of event, chosen by the "Type" intent
 * extra: an auction (0), an auction item (1) or an announcement (2). onCreate reads the event
 * times from the intent, captions the two rows, then fetches the user's stored settings.
 * dispatchResult routes the reply by request code to applyAuctionRemindData, applyGoodsRemindData
 * or applyRemindData, which tick the checkboxes, select matching lead-time labels and fill
 * startTimeText and endTimeText with reminder timestamps. Each row's selector opens a popup of
 * lead-time labels; the confirm button turns the checkbox states into "1"/"0" switches and posts
 * them with both timestamps, and a successful save closes the screen. Rows whose event time has
 * passed are greyed and stop responding to taps.
 */
package com.norlerel.sale.module.announcement;

import android.app.Activity;
import android.content.Context;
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
import com.norlerel.sale.module.data.AuctionGOODSRemindData;
import com.norlerel.sale.module.data.AuctionRemindData;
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

public class RemindTimeSetting extends Activity implements
		View.OnClickListener {

	// 区分 0：拍卖会提醒设置  1：拍品提醒设置  2：拍卖公告
	int type = 0;

	// 拍卖会Id
	private String auctionId;

	/**
	 * Replaced by the parsed reply for request code 42 in dispatchResult.
	 */
	private AuctionRemindData auctionRemindData = new AuctionRemindData();

	// 拍品Id
	private String auctionGoodsId;

	/**
	 * Replaced by the parsed reply for request code 45 in dispatchResult.
	 */
	private AuctionGOODSRemindData goodsRemindData = new AuctionGOODSRemindData();

	// 拍卖公告Id
	private String announcementId;

	// 拍卖会开始时间
	String auctionStartTime;
	// 拍卖会结束时间
	String auctionEndTime;

	// 拍品开始时间
	String goodsStartTime;
	// 拍品结束时间
	String goodsEndTime;

	// 保证金截止时间
	String assessPriceEndTime;
	// 拍卖会开始时间
	String announcementStartTime;

	/**
	 * Lead-time values parallel to timeLabels: entry i is subtracted from an event time when label
	 * i is chosen. The difference goes straight into new Date, so these and the event times are
	 * read as milliseconds.
	 */
	String[] timeSeconds;
	/**
	 * Display labels for the lead-time options. indexOfTimeLabel finds them by text and the apply
	 * methods match them to server data by index, so both resource arrays need the same length and
	 * order.
	 */
	private String[] timeLabels;

	// 开始时间提醒开关
	private String startSwitch = "";
	// 结束时间提醒开关
	private String endSwitch = "";

	/**
	 * The selector's text is the only record of the chosen lead time; the apply methods read it
	 * back through indexOfTimeLabel.
	 */
	TextView startSelectTv;
	TextView endSelectTv;
	private TextView auctionStartTv;
	private TextView auctionEndTv;
	private Button sureButton;
	private CheckBox startCheckBox;
	private CheckBox endCheckBox;
	private TextView startLabelTv;
	private TextView startBeforeTv;
	private TextView endLabelTv;
	private TextView endBeforeTv;

	/**
	 * One drawable shared by both checkboxes once their event has passed. setBounds is called
	 * before each use because setCompoundDrawables draws with the drawable's current bounds.
	 */
	private Drawable disabledIcon;

	/**
	 * Set when the fetched settings carry either switch value. onClick then accepts a save with
	 * both boxes unticked, which sends both switches as "0".
	 */
	private boolean hasSwitch = false;
	/**
	 * Taken from System.currentTimeMillis at the start of each apply method and compared with the
	 * event times to find rows that are past.
	 */
	private long currentTime = 0;

	/**
	 * Reminder timestamps in yyyy-MM-dd HH:mm:ss form, set by the apply methods and posted
	 * unchanged by the save methods.
	 */
	String startTimeText;
	String endTimeText;

	/**
	 * Replaced by the parsed reply for request code 7 in dispatchResult.
	 */
	private RemindData remindData = new RemindData();

	/**
	 * Rebuilt for each popup. It keeps a reference to timeOptionList, not a copy, so
	 * updateTimeOptions changes its data.
	 */
	private TimeOptionAdapter timeAdapter;

	/**
	 * Option labels for the open popup, ordered so the current choice sits at index 2.
	 */
	private List<String> timeOptionList = new ArrayList<String>();

	/**
	 * Handed to RequestManager with every fetch and save.
	 */
	Handler handler = new RemindHandler2(this);

	/**
	 * A transport failure shows the no-connection toast. A body with SUCCESS false shows its
	 * MESSAGE, and any other body goes to dispatchResult. Any exception here is caught and only
	 * printed, leaving the screen as it was: bad JSON, a missing SUCCESS key, or a
	 * NumberFormatException from an apply method given a non-numeric time.
	 */
	protected void handleResponse(RequestManager.RequestResult requestResult, int requestCode) {
		if (!requestResult.success) {
			ToastUtil.show(
					RemindTimeSetting.this,
					getResources().getString(
							R.string.notconnection));
		} else {
			try {
				JSONObject jsonObject = new JSONObject(
						requestResult.data.toString());
				boolean success = jsonObject.getBoolean("SUCCESS");

				if (!success) {
					ToastUtil.show(RemindTimeSetting.this,
							jsonObject.optString("MESSAGE"));
				} else {
					dispatchResult(jsonObject, requestCode,
							jsonObject.optString("MESSAGE"));
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Codes 42, 45 and 7 are the detail fetches for types 0, 1 and 2; their JSON is parsed into
	 * the matching data class and applied to the views. Codes 43, 46 and 6 are the matching saves,
	 * which show the server message and close through onBackPressed.
	 */
	private void dispatchResult(JSONObject result, int requestCode, String msg) {
		LogUtil.log("+++++++++++++++++:" + result.toString());

		if (requestCode == RequestCodes.REQUEST_CODE_42) {
			auctionRemindData = GsonUtils.fromJson(
					result.toString(), AuctionRemindData.class);
			applyAuctionRemindData(auctionRemindData);

		} else if (requestCode == RequestCodes.REQUEST_CODE_43) {
			ToastUtil.show(RemindTimeSetting.this, msg);
			onBackPressed();

		} else if (requestCode == RequestCodes.REQUEST_CODE_45) {

			goodsRemindData = GsonUtils.fromJson(
					result.toString(), AuctionGOODSRemindData.class);
			applyGoodsRemindData(goodsRemindData);

		} else if (requestCode == RequestCodes.REQUEST_CODE_46) {
			ToastUtil.show(RemindTimeSetting.this, msg);
			onBackPressed();

		} else if (requestCode == RequestCodes.REQUEST_CODE_7) {
			remindData = GsonUtils.fromJson(result.toString(),
					RemindData.class);

			applyRemindData(remindData);

		} else if (requestCode == RequestCodes.REQUEST_CODE_6) {
			ToastUtil.show(RemindTimeSetting.this, msg);
			onBackPressed();
		}
	}

	/**
	 * Applies announcement (type 2) settings. The first row is the deposit deadline
	 * (remind_conf_assess_price_*) and the second row is the auction start, as captioned by
	 * showTimeLabels.
	 */
	protected void applyRemindData(RemindData remindData2) {

		currentTime = System.currentTimeMillis();

		// With no stored settings nothing is ticked. Both timestamps default to event time minus
		// the lead of the label each selector now shows. Unlike the other two apply methods, no
		// toast appears.
		if (remindData2 == null || remindData2.DATA == null) {

			long seconds = Long.parseLong(assessPriceEndTime);
			long time = Long.parseLong(timeSeconds[indexOfTimeLabel(startSelectTv
					.getText().toString())]);

			// E.g. a deadline of 10000000 and a selected option of 600000 give Date(9400000),
			// which is then formatted.
			Date date = new Date(seconds - time);
			String stringDate = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
			startTimeText = stringDate;
			LogUtil.log("000000000000000000000:"
					+ startTimeText);

			long seconds1 = Long.parseLong(announcementStartTime);
			long time1 = Long.parseLong(timeSeconds[indexOfTimeLabel(endSelectTv
					.getText().toString())]);

			Date date1 = new Date(seconds1 - time1);
			String stringDate1 = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date1);
			endTimeText = stringDate1;
			LogUtil.log("000000000000000000001:"
					+ endTimeText);

			return;
		}

		startSwitch = remindData2.DATA.remind_conf_assess_price_switch;
		endSwitch = remindData2.DATA.remind_conf_auction_start_switch;

		if (!TextUtils.isEmpty(startSwitch)
				|| !TextUtils.isEmpty(endSwitch)) {
			hasSwitch = true;
		}

		// Only the exact string "1" ticks a box; null, empty, "0" or any other value leaves it
		// unticked.
		if (!TextUtils.isEmpty(startSwitch)
				&& "1".equals(startSwitch)) {
			startCheckBox.setChecked(true);
		} else {
			startCheckBox.setChecked(false);
		}

		if (!TextUtils.isEmpty(endSwitch) && "1".equals(endSwitch)) {
			endCheckBox.setChecked(true);
		} else {
			endCheckBox.setChecked(false);
		}

		// Each lead stays 0 when either of its two timestamps is missing, and 0 then selects a
		// label only if timeSeconds holds "0".
		long startLeadtime = 0;
		long endLeadtime = 0;

		if (!TextUtils
				.isEmpty(remindData2.DATA.announcement_auction_start_time)
				&& !TextUtils
						.isEmpty(remindData2.DATA.remind_conf_auction_start_time)) {
			startLeadtime = Long
					.parseLong(remindData2.DATA.announcement_auction_start_time)
					- Long.parseLong(remindData2.DATA.remind_conf_auction_start_time);
		}
		if (!TextUtils
				.isEmpty(remindData2.DATA.announcement_assess_price_endtime)
				&& !TextUtils
						.isEmpty(remindData2.DATA.remind_conf_assess_price_time)) {
			endLeadtime = Long
					.parseLong(remindData2.DATA.announcement_assess_price_endtime)
					- Long.parseLong(remindData2.DATA.remind_conf_assess_price_time);
		}

		// startLeadtime here comes from the auction-start pair, so it goes to endSelectTv, the
		// auction-start row. endLeadtime comes from the deposit-deadline pair and goes to
		// startSelectTv.
		for (int i = 0; i < timeSeconds.length; i++) {

			// Only an exact match selects a label. E.g. event time 10000000 and stored remind time
			// 9400000 give 600000, which matches an option of that value; a lead that matches no
			// option leaves the selector text unchanged.
			if (startLeadtime == Long.parseLong(timeSeconds[i])) {
				endSelectTv.setText(timeLabels[i]);
			}

			if (endLeadtime == Long.parseLong(timeSeconds[i])) {
				startSelectTv.setText(timeLabels[i]);
			}
		}

		// 初始化设置保证金截止提醒时间
		if (TextUtils
				.isEmpty(remindData2.DATA.remind_conf_assess_price_time)) {
			// No stored remind time, so one is derived from the intent's deadline and the label
			// just matched or left in place.
			long seconds = Long.parseLong(assessPriceEndTime);
			long time = Long.parseLong(timeSeconds[indexOfTimeLabel(startSelectTv
					.getText().toString())]);
			Date date = new Date(seconds - time);
			String stringDate = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
			startTimeText = stringDate;

		} else {

			// A stored remind time is used directly as epoch milliseconds, so it is kept even when
			// its lead matched no option.
			Long time = Long
					.parseLong(remindData2.DATA.remind_conf_assess_price_time);
			Date date = new Date(time);
			String stringDate = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
			startTimeText = stringDate;
		}

		// 初始化设置拍卖会开始提醒时间
		if (TextUtils
				.isEmpty(remindData2.DATA.remind_conf_auction_start_time)) {
			long seconds = Long.parseLong(announcementStartTime);
			long time = Long.parseLong(timeSeconds[indexOfTimeLabel(endSelectTv
					.getText().toString())]);
			Date date = new Date(seconds - time);
			String stringDate = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
			endTimeText = stringDate;

		} else {

			Long time = Long
					.parseLong(remindData2.DATA.remind_conf_auction_start_time);
			Date date = new Date(time);
			String stringDate = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
			endTimeText = stringDate;
		}

		// A past event locks its row: checkbox and selector stop responding, the checkbox shows
		// the disabled icon and the row's texts turn grey. An event time equal to now is not past,
		// because the difference must be strictly positive.
		if (!TextUtils.isEmpty(assessPriceEndTime)
				&& (currentTime - Long.parseLong(assessPriceEndTime)) > 0) {
			startCheckBox.setClickable(false);
			disabledIcon.setBounds(0, 0,
					disabledIcon.getMinimumWidth(),
					disabledIcon.getMinimumHeight());
			startCheckBox.setCompoundDrawables(disabledIcon, null,
					null, null);

			startSelectTv.setClickable(false);
			disableAuctionStartControls();
		}

		// Same lock for the auction-start row, keyed on announcementStartTime.
		if (!TextUtils.isEmpty(announcementStartTime)
				&& (currentTime - Long.parseLong(announcementStartTime)) > 0) {
			endCheckBox.setClickable(false);
			disabledIcon.setBounds(0, 0,
					disabledIcon.getMinimumWidth(),
					disabledIcon.getMinimumHeight());
			endCheckBox.setCompoundDrawables(disabledIcon, null, null,
					null);

			endSelectTv.setClickable(false);
			disableAuctionEndControls();
		}
	}

	/**
	 * Applies item (type 1) settings with the same steps as applyRemindData, start and end rows
	 * mapping straight to the item start and end. A null reply or DATA shows a data-error toast
	 * and leaves the views untouched.
	 */
	private void applyGoodsRemindData(
			AuctionGOODSRemindData remindData2) {

		currentTime = System.currentTimeMillis();

		if (remindData2 == null || remindData2.DATA == null) {
			ToastUtil.show(RemindTimeSetting.this, "数据异常！");
			return;
		}

		startSwitch = remindData2.DATA.remind_conf_goods_start_switch;
		endSwitch = remindData2.DATA.remind_conf_goods_end_switch;

		if (!TextUtils.isEmpty(startSwitch)
				|| !TextUtils.isEmpty(endSwitch)) {
			hasSwitch = true;
		}

		if (!TextUtils.isEmpty(startSwitch)
				&& "1".equals(startSwitch)) {
			startCheckBox.setChecked(true);
		} else {
			startCheckBox.setChecked(false);
		}

		if (!TextUtils.isEmpty(endSwitch) && "1".equals(endSwitch)) {
			endCheckBox.setChecked(true);
		} else {
			endCheckBox.setChecked(false);
		}

		long startLeadtime = 0;
		long endLeadtime = 0;

		if (!TextUtils.isEmpty(remindData2.DATA.auction_goods_start_time)
				&& !TextUtils
						.isEmpty(remindData2.DATA.remind_conf_goods_start_time)) {
			startLeadtime = Long
					.parseLong(remindData2.DATA.auction_goods_start_time)
					- Long.parseLong(remindData2.DATA.remind_conf_goods_start_time);
		}
		if (!TextUtils.isEmpty(remindData2.DATA.auction_goods_end_time)
				&& !TextUtils
						.isEmpty(remindData2.DATA.remind_conf_goods_end_time)) {
			endLeadtime = Long
					.parseLong(remindData2.DATA.auction_goods_end_time)
					- Long.parseLong(remindData2.DATA.remind_conf_goods_end_time);
		}

		for (int i = 0; i < timeSeconds.length; i++) {

			if (startLeadtime == Long.parseLong(timeSeconds[i])) {
				startSelectTv.setText(timeLabels[i]);
			}

			if (endLeadtime == Long.parseLong(timeSeconds[i])) {
				endSelectTv.setText(timeLabels[i]);
			}
		}

		// 初始化设置拍品开始时间
		if (TextUtils
				.isEmpty(remindData2.DATA.remind_conf_goods_start_time)) {
			// The label read here is the one the loop above may just have set from the stored lead
			// time.
			long seconds = Long.parseLong(goodsStartTime);
			long time = Long.parseLong(timeSeconds[indexOfTimeLabel(startSelectTv
					.getText().toString())]);
			Date date = new Date(seconds - time);
			String stringDate = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
			startTimeText = stringDate;

		} else {
			Long time = Long
					.parseLong(remindData2.DATA.remind_conf_goods_start_time);
			Date date = new Date(time);
			String stringDate = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);

			startTimeText = stringDate;
		}
		// 初始化设置拍品结束时间
		if (TextUtils.isEmpty(remindData2.DATA.remind_conf_goods_end_time)) {
			long seconds = Long.parseLong(goodsEndTime);
			long time = Long.parseLong(timeSeconds[indexOfTimeLabel(endSelectTv
					.getText().toString())]);
			Date date = new Date(seconds - time);
			String stringDate = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
			endTimeText = stringDate;

		} else {
			Long time = Long
					.parseLong(remindData2.DATA.remind_conf_goods_end_time);
			Date date = new Date(time);
			String stringDate = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
			endTimeText = stringDate;
		}

		if (!TextUtils.isEmpty(goodsStartTime)
				&& (currentTime - Long.parseLong(goodsStartTime)) > 0) {
			startCheckBox.setClickable(false);
			disabledIcon.setBounds(0, 0,
					disabledIcon.getMinimumWidth(),
					disabledIcon.getMinimumHeight());
			startCheckBox.setCompoundDrawables(disabledIcon, null,
					null, null);

			startSelectTv.setClickable(false);
			disableAuctionStartControls();
		}

		if (!TextUtils.isEmpty(goodsEndTime)
				&& (currentTime - Long.parseLong(goodsEndTime)) > 0) {
			endCheckBox.setClickable(false);
			disabledIcon.setBounds(0, 0,
					disabledIcon.getMinimumWidth(),
					disabledIcon.getMinimumHeight());
			endCheckBox.setCompoundDrawables(disabledIcon, null, null,
					null);

			endSelectTv.setClickable(false);
			disableAuctionEndControls();
		}
	}

	/**
	 * Applies auction (type 0) settings like applyGoodsRemindData, except that the default
	 * timestamps are computed before the label-matching loop.
	 */
	protected void applyAuctionRemindData(
			AuctionRemindData remindData2) {

		currentTime = System.currentTimeMillis();

		if (remindData2 == null || remindData2.DATA == null) {
			ToastUtil.show(RemindTimeSetting.this, "数据异常！");
			return;
		}

		startSwitch = remindData2.DATA.remind_conf_auction_start_switch;
		endSwitch = remindData2.DATA.remind_conf_auction_end_switch;

		if (!TextUtils.isEmpty(startSwitch)
				|| !TextUtils.isEmpty(endSwitch)) {
			hasSwitch = true;
		}

		if (!TextUtils.isEmpty(startSwitch)
				&& "1".equals(startSwitch)) {
			startCheckBox.setChecked(true);
		} else {
			startCheckBox.setChecked(false);
		}

		if (!TextUtils.isEmpty(endSwitch) && "1".equals(endSwitch)) {
			endCheckBox.setChecked(true);
		} else {
			endCheckBox.setChecked(false);
		}

		long startLeadtime = 0;
		long endLeadtime = 0;

		if (!TextUtils.isEmpty(remindData2.DATA.auction_start_time)
				&& !TextUtils
						.isEmpty(remindData2.DATA.remind_conf_auction_start_time)) {
			startLeadtime = Long
					.parseLong(remindData2.DATA.auction_start_time)
					- Long.parseLong(remindData2.DATA.remind_conf_auction_start_time);
		}
		if (!TextUtils.isEmpty(remindData2.DATA.auction_end_time)
				&& !TextUtils
						.isEmpty(remindData2.DATA.remind_conf_auction_end_time)) {
			endLeadtime = Long
					.parseLong(remindData2.DATA.auction_end_time)
					- Long.parseLong(remindData2.DATA.remind_conf_auction_end_time);
		}
		LogUtil.log("remind_conf_auction_start_time:"
				+ remindData2.DATA.remind_conf_auction_start_time);
		// 初始化设置拍卖会开始时间
		if (TextUtils
				.isEmpty(remindData2.DATA.remind_conf_auction_start_time)) {
			// indexOfTimeLabel reads the selector text as it is before the loop below runs, and
			// falls back to option 0 when that text is not a label.
			long seconds = Long.parseLong(auctionStartTime);
			long time = Long.parseLong(timeSeconds[indexOfTimeLabel(startSelectTv
					.getText().toString())]);
			Date date = new Date(seconds - time);
			String stringDate = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
			startTimeText = stringDate;

		} else {

			Long time = Long
					.parseLong(remindData2.DATA.remind_conf_auction_start_time);
			Date date = new Date(time);
			String stringDate = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
			startTimeText = stringDate;
		}

		// 初始化设置拍卖会结束时间
		if (TextUtils
				.isEmpty(remindData2.DATA.remind_conf_auction_end_time)) {
			long seconds = Long.parseLong(auctionEndTime);
			long time = Long.parseLong(timeSeconds[indexOfTimeLabel(endSelectTv
					.getText().toString())]);
			Date date = new Date(seconds - time);
			String stringDate = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
			endTimeText = stringDate;

		} else {

			Long time = Long
					.parseLong(remindData2.DATA.remind_conf_auction_end_time);
			Date date = new Date(time);
			String stringDate = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
			endTimeText = stringDate;
		}

		for (int i = 0; i < timeSeconds.length; i++) {

			if (startLeadtime == Long.parseLong(timeSeconds[i])) {
				startSelectTv.setText(timeLabels[i]);
			}

			if (endLeadtime == Long.parseLong(timeSeconds[i])) {
				endSelectTv.setText(timeLabels[i]);
			}
		}

		// Runs after the labels are set, so a locked row still shows its stored choice.
		if (!TextUtils.isEmpty(auctionStartTime)
				&& (currentTime - Long.parseLong(auctionStartTime)) > 0) {
			startCheckBox.setClickable(false);
			disabledIcon.setBounds(0, 0,
					disabledIcon.getMinimumWidth(),
					disabledIcon.getMinimumHeight());
			startCheckBox.setCompoundDrawables(disabledIcon, null,
					null, null);

			startSelectTv.setClickable(false);
			disableAuctionStartControls();
		}

		if (!TextUtils.isEmpty(auctionEndTime)
				&& (currentTime - Long.parseLong(auctionEndTime)) > 0) {
			endCheckBox.setClickable(false);
			disabledIcon.setBounds(0, 0,
					disabledIcon.getMinimumWidth(),
					disabledIcon.getMinimumHeight());
			endCheckBox.setCompoundDrawables(disabledIcon, null, null,
					null);

			endSelectTv.setClickable(false);
			disableAuctionEndControls();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auc_clocktime_setting);
		BaseApplication.getInstance().addActivity(this);
		InputMethodUtils.setAdjustResizeMode(this);
		// initData must come before initViews because showTimeLabels reads type and the event
		// times. The fetch comes last because its reply writes into the views found in initViews.
		initData();
		initViews();

		// A type outside 0 to 2 sends no fetch, and onClick has no save for it either.
		if (type == 0) {
			requestAuctionRemind();

		} else if (type == 1) {
			requestGoodsRemind();

		} else if (type == 2) {
			requestAnnouncementRemind();

		}
	}

	private void initData() {

		// Both arrays are loaded before the type switch so every apply method can use them.
		timeLabels = getResources().getStringArray(
				R.array.arr_select_time);
		timeSeconds = getResources().getStringArray(
				R.array.arr_select_seconds);

		// Only the chosen type's id and times are read; the other types' fields stay null, and the
		// methods for each type read only that type's fields.
		type = getIntent().getIntExtra("Type", 0);

		if (type == 0) {

			auctionId = getIntent().getStringExtra("AuctionId");
			auctionStartTime = getIntent().getStringExtra("StartTime");
			auctionEndTime = getIntent().getStringExtra("EndTime");
		} else if (type == 1) {

			auctionGoodsId = getIntent().getStringExtra("AuctionGoodsId");
			goodsStartTime = getIntent().getStringExtra("GoodsStartTime");
			goodsEndTime = getIntent().getStringExtra("GoodsEndTime");
		} else if (type == 2) {

			announcementId = getIntent().getStringExtra("Announcement_id");
			assessPriceEndTime = getIntent().getStringExtra(
					"AnnouncementAssessPriceEndTime");
			announcementStartTime = getIntent().getStringExtra(
					"AnnouncementAuctionStartTime");
		}

		disabledIcon = getResources().getDrawable(
				R.drawable.check_forbid);

	}

	private void initViews() {

		// Every view later touched by the apply methods is looked up here, so initViews must
		// finish before any reply is applied.
		sureButton = (Button) findViewById(R.id.sure_btn);

		auctionStartTv = (TextView) findViewById(R.id.auction_start_tv);
		auctionEndTv = (TextView) findViewById(R.id.auction_end_tv);

		startSelectTv = (TextView) findViewById(R.id.auctionstart_seclect_tv);
		endSelectTv = (TextView) findViewById(R.id.auctionend_seclect_tv);

		startLabelTv = (TextView) findViewById(R.id.auctionstart_content_tv);
		startBeforeTv = (TextView) findViewById(R.id.auctionbegintime_content_tv);
		endLabelTv = (TextView) findViewById(R.id.auctionend_content_tv);
		endBeforeTv = (TextView) findViewById(R.id.auctionendtime_content_tv);

		startCheckBox = (CheckBox) findViewById(R.id.auction_start_cb);

		endCheckBox = (CheckBox) findViewById(R.id.auction_end_cb);

		sureButton.setOnClickListener(this);
		startSelectTv.setOnClickListener(this);
		endSelectTv.setOnClickListener(this);

		showTimeLabels();

	}

	/**
	 * Changes colours only; callers set the click locks. It is used for the first row of all three
	 * types.
	 */
	private void disableAuctionStartControls() {
		TextView startcontentTv = (TextView) findViewById(R.id.auctionstart_content_tv);
		TextView startbikeTv = (TextView) findViewById(R.id.auctionbegintime_content_tv);

		startCheckBox.setTextColor(Color.parseColor("#888888"));
		startSelectTv.setTextColor(Color.parseColor("#888888"));
		auctionStartTv.setTextColor(Color.parseColor("#888888"));
		startcontentTv.setTextColor(Color.parseColor("#888888"));
		startbikeTv.setTextColor(Color.parseColor("#888888"));

	}

	/**
	 * Colour-only counterpart for the second row, used by all three types.
	 */
	private void disableAuctionEndControls() {
		TextView endcontentTv = (TextView) findViewById(R.id.auctionend_content_tv);
		TextView endbikeTv = (TextView) findViewById(R.id.auctionendtime_content_tv);

		endCheckBox.setTextColor(Color.parseColor("#888888"));
		endSelectTv.setTextColor(Color.parseColor("#888888"));
		auctionEndTv.setTextColor(Color.parseColor("#888888"));
		endcontentTv.setTextColor(Color.parseColor("#888888"));
		endbikeTv.setTextColor(Color.parseColor("#888888"));

	}

	/**
	 * Captions both rows for the current type and shows the raw intent times through
	 * DateUtil.formatDate at minute precision. Any other type leaves the layout's own texts.
	 */
	private void showTimeLabels() {

		switch (type) {
		case 0:

			startLabelTv.setText("拍卖会开始时间:");
			startBeforeTv.setText("拍卖会开始前");
			endLabelTv.setText("拍卖会结束时间:");
			endBeforeTv.setText("拍卖会结束前");

			auctionStartTv.setText(DateUtil.formatDate(auctionStartTime, "yyyy-MM-dd  HH:mm"));
			auctionEndTv.setText(DateUtil.formatDate(auctionEndTime, "yyyy-MM-dd  HH:mm"));
			break;
		case 1:

			startLabelTv.setText("拍品开始时间:");
			startBeforeTv.setText("拍品开始前");
			endLabelTv.setText("拍品结束时间:");
			endBeforeTv.setText("拍品结束前");

			auctionStartTv.setText(DateUtil.formatDate(goodsStartTime, "yyyy-MM-dd  HH:mm"));
			auctionEndTv.setText(DateUtil.formatDate(goodsEndTime, "yyyy-MM-dd  HH:mm"));
			break;
		case 2:
			startLabelTv.setText("保证金截止时间:");
			startBeforeTv.setText("保证金截止前");
			endLabelTv.setText("拍卖会开始时间:");
			endBeforeTv.setText("拍卖会开始前");

			auctionStartTv.setText(DateUtil.formatDate(assessPriceEndTime, "yyyy-MM-dd  HH:mm"));
			auctionEndTv.setText(DateUtil.formatDate(announcementStartTime, "yyyy-MM-dd  HH:mm"));
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure_btn:

			// Saving is refused only when both boxes are unticked and no settings were stored.
			// With stored settings, an all-unticked save goes through and switches both reminders
			// off.
			if (!hasSwitch && !startCheckBox.isChecked()
					&& !endCheckBox.isChecked()) {

				ToastUtil.show(this,
						"请您选择需要提醒的选项进行设置！");

				break;
			}

			// Switch values come from the checkboxes at save time and replace what the fetch
			// stored.
			if (startCheckBox.isChecked()) {
				startSwitch = "1";
			} else {
				startSwitch = "0";
			}

			if (endCheckBox.isChecked()) {
				endSwitch = "1";
			} else {
				endSwitch = "0";
			}

			// The timestamps sent are whatever startTimeText and endTimeText hold at this moment.
			if (type == 0) {
				saveAuctionRemind();

			} else if (type == 1) {
				saveGoodsRemind();

			} else if (type == 2) {
				saveAnnouncementRemind();

			}

			break;

		case R.id.auctionstart_seclect_tv:
			// The second argument names the row the popup serves: 1 for the first selector, 2 for
			// the second.
			showTimePopup(v, 1);

			break;
		case R.id.auctionend_seclect_tv:
			showTimePopup(v, 2);

			break;
		default:
			break;
		}

	}

	/**
	 * Asks for the stored settings of the user given by AuctionConstants.pushAlias for this
	 * auction; the reply comes back as code 42.
	 */
	private void requestAuctionRemind() {
		AjaxParams params = new AjaxParams();
		params.put("user_id", AuctionConstants.pushAlias);
		params.put("auction_id", auctionId);

		RequestManager manager = new RequestManager();
		manager.getInstance().request(this,
				ApiUrls.REMIND_AUCTION_DETAIL_URL,
				params, handler, RequestCodes.REQUEST_CODE_42,
				"拍卖会提醒明细查询接口");
	}

	/**
	 * Same fetch for an auction item; the reply comes back as code 45.
	 */
	private void requestGoodsRemind() {
		AjaxParams params = new AjaxParams();
		params.put("user_id", AuctionConstants.pushAlias);
		params.put("auction_goods_id", auctionGoodsId);

		RequestManager manager = new RequestManager();
		manager.getInstance().request(this,
				ApiUrls.REMIND_GOODS_DETAIL_URL, params, handler,
				RequestCodes.REQUEST_CODE_45, "拍品提醒明细查询接口");
	}

	/**
	 * Same fetch for an announcement; the reply comes back as code 7.
	 */
	private void requestAnnouncementRemind() {
		AjaxParams params = new AjaxParams();
		params.put("user_id", AuctionConstants.pushAlias);
		params.put("announcement_id", announcementId);

		RequestManager manager = new RequestManager();
		manager.getInstance().request(this,
				ApiUrls.REMIND_CONF_DETAIL_URL, params, handler,
				RequestCodes.REQUEST_CODE_7, "拍卖公告提醒明细查询接口");
	}

	/**
	 * Posts both switches, with "0" when one is empty, and both formatted timestamps. Success
	 * returns as code 43, which closes the screen.
	 */
	public void saveAuctionRemind() {

		AjaxParams params = new AjaxParams();
		params.put("user_id", AuctionConstants.pushAlias);
		params.put("auction_id", auctionId);

		params.put(
				"remind_conf_auction_start_switch",
				TextUtils.isEmpty(startSwitch) ? "0"
						: startSwitch);
		
		params.put("remind_conf_auction_start_time", TextUtils.isEmpty(startTimeText) ? startTimeText : startTimeText);

		params.put("remind_conf_auction_end_switch",
				TextUtils.isEmpty(endSwitch) ? "0" : endSwitch);
		
		params.put("remind_conf_auction_end_time", TextUtils.isEmpty(endTimeText) ? endTimeText : endTimeText);

		LogUtil.log("设置拍卖会提醒的时间参数:"
				+ params.getParamString());

		RequestManager manager = new RequestManager();
		manager.getInstance().request(this,
				ApiUrls.REMIND_CONF_AUCTION_URL, params, handler,
				RequestCodes.REQUEST_CODE_43, "设置拍卖会提醒接口");
	}

	/**
	 * Item counterpart of saveAuctionRemind; success returns as code 46.
	 */
	public void saveGoodsRemind() {

		AjaxParams params = new AjaxParams();
		params.put("user_id", AuctionConstants.pushAlias);
		params.put("auction_goods_id", auctionGoodsId);

		params.put(
				"remind_conf_goods_start_switch",
				TextUtils.isEmpty(startSwitch) ? "0" : startSwitch);
		
		params.put("remind_conf_goods_start_time", TextUtils.isEmpty(startTimeText) ? startTimeText : startTimeText);

		params.put("remind_conf_goods_end_switch",
				TextUtils.isEmpty(endSwitch) ? "0" : endSwitch);
		
		params.put("remind_conf_goods_end_time", TextUtils.isEmpty(endTimeText) ? endTimeText : endTimeText);

		LogUtil.log("设置拍品提醒的时间参数:"
				+ params.getParamString());

		RequestManager manager = new RequestManager();
		manager.getInstance().request(this,
				ApiUrls.REMIND_CONF_UPDATE_GOODS_URL, params,
				handler, RequestCodes.REQUEST_CODE_46, "设置拍品提醒接口");
	}

	/**
	 * Announcement counterpart; success returns as code 6.
	 */
	public void saveAnnouncementRemind() {
		AjaxParams params = new AjaxParams();
		params.put("user_id", AuctionConstants.pushAlias);
		params.put("announcement_id", announcementId);

		params.put(
				"remind_conf_assess_price_switch",
				TextUtils.isEmpty(startSwitch) ? "0" : startSwitch);
		params.put(
				"remind_conf_auction_start_switch",
				TextUtils.isEmpty(endSwitch) ? "0" : endSwitch);

		// The first row's timestamp goes with the deposit deadline and the second row's with the
		// auction start, matching the switches above.
		params.put("remind_conf_assess_price_time", startTimeText);
		params.put("remind_conf_auction_start_time", endTimeText);

		LogUtil.log("设置公告提醒的时间参数1:" + startTimeText);
		LogUtil.log("设置公告提醒的时间参数2:" + endTimeText);

		RequestManager manager = new RequestManager();
		manager.getInstance().request(this,
				ApiUrls.REMIND_CONF_UPDATE_URL, params, handler,
				RequestCodes.REQUEST_CODE_6);
	}

	private void showTimePopup(final View v,
			final int selectTvStyle) {

		View view = LayoutInflater.from(RemindTimeSetting.this)
				.inflate(R.layout.popwindow, null);

		ListView listView = (ListView) view
				.findViewById(R.id.list_popwindow);

		String newStartTime;
		if (selectTvStyle == 1) {
			newStartTime = startSelectTv.getText().toString();
		} else {
			newStartTime = endSelectTv.getText().toString();
		}

		// The popup lists every label, with the selector's current text moved to index 2.
		updateTimeOptions(timeLabels, newStartTime);

		timeAdapter = new TimeOptionAdapter(this, timeOptionList);

		listView.setAdapter(timeAdapter);

		// setOutsideTouchable together with a background drawable lets a tap outside the popup
		// dismiss it.
		final PopupWindow popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popupWindow.setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.clocktime_setting_bg));
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchInterceptor(new PassThroughTouchListener(
				this));

		int[] location = new int[2];
		v.getLocationInWindow(location);
		// The popup's top-left corner is placed at the selector's left edge and two selector
		// heights above its top; e.g. top 500 and height 40 give y 420.
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0],
				location[1] - v.getHeight() * 2);

		// The item listener receives the row number and this popup.
		listView.setOnItemClickListener(new RemindTimeItemClickListener(
				this, selectTvStyle, popupWindow));

	}

	/**
	 * Returns the index of the first label equal to str, or 0 when none matches (null included),
	 * so unknown selector text quietly uses the first option's lead time.
	 */
	protected int indexOfTimeLabel(String str) {

		int pos = 0;

		for (int i = 0; i < timeLabels.length; i++) {
			if (timeLabels[i].equals(str)) {
				return i;
			}
		}

		return pos;
	}

	// 当前选中项固定放在列表第三位
	private void updateTimeOptions(String[] orginalArr,
			String selectedTime) {
		// Rebuilds the shared list in place so the adapter sees the change. Labels other than the
		// selection keep their order and the selection is inserted at index 2: with A,B,C,D,
		// choosing A gives B,C,A,D. add(2, …) needs at least two other labels, and a selection
		// that is no label is still inserted as an extra entry.
		timeOptionList.clear();
		for (int i = 0; i < orginalArr.length; i++) {
			if (!orginalArr[i].equals(selectedTime)) {
				timeOptionList.add(orginalArr[i]);
			}
		}

		timeOptionList.add(2, selectedTime);
	}

	/**
	 * List adapter for the popup that marks position 2 as selected, the slot where
	 * updateTimeOptions puts the current choice.
	 */
	private class TimeOptionAdapter extends BaseAdapter {

		private Context context;
		private List<String> items = new ArrayList<String>();

		public TimeOptionAdapter(Context context, List<String> items) {
			this.context = context;
			this.items = items;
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

			String timeStr = items.get(position);

			// A fresh row is inflated on every call and convertView is ignored, so no row carries
			// a selected state from an earlier position.
			View view = LayoutInflater.from(context).inflate(
					R.layout.select_time_item, null);
			TextView itemTv = (TextView) view
					.findViewById(R.id.select_time_tv);
			itemTv.setText(timeStr);

			if (position == 2) {
				itemTv.setSelected(true);
			}

			return view;
		}

	}

	/**
	 * The back key and every successful save both end here. overridePendingTransition follows
	 * finish so the slide animation applies to this close.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the entry that onCreate added to the application-wide activity list.
		BaseApplication.getInstance().removeActivity(this);
	}

}
