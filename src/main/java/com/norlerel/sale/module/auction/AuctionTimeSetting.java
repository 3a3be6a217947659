/*
 * Edits an auction's two reminders, one tied to the start time and one to the end time passed in
 * the Intent. Each has an on/off checkbox and a lead time chosen from parallel label and value
 * string arrays. applyRemindData fills the screen from saved reminder data, or from defaults when
 * there is none. It computes each reminder moment as the event timestamp minus the option value,
 * and locks a reminder whose event is too close. Option popups recompute those moments; the sure
 * button posts switches and moments through RequestManager, and a successful reply is cached on
 * the application, broadcast, and closes the screen.
 */
package com.norlerel.sale.module.auction;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.norlerel.sale.module.data.AuctionRemindData;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.request.RequestManager.RequestResult;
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

public class AuctionTimeSetting extends Activity implements OnClickListener {
    // 提醒标签
    private TextView startTimeTv;
    private TextView endTimeTv;
    // 提醒时间选项
    private TextView startSelectTv;
    private TextView endSelectTv;
    // 确定
    private Button sureBtn;
    String startTime;// 开始时间
    String endTime;// 结束时间
    private String auctionId;
    // 开始时间复选框
    CheckBox startCb;
    // 结束时间复选框
    CheckBox endCb;
    private AuctionRemindData remindData;
    /**
     * Reminder moments formatted as yyyy-MM-dd HH:mm:ss. They are rewritten whenever a lead time
     * is chosen or a switch is turned off, and submitRemind sends them as they stand.
     */
    String startTimeConfig;
    String endTimeConfig;
    /**
     * Labels and values are parallel arrays: index i of a label array pairs with index i of its
     * value array, so each pair must have equal length. Values are subtracted directly from the
     * millisecond timestamps in startTime and endTime, so they are used in that unit.
     */
    private String[] beforeStartLabels;
    private String[] beforeEndLabels;
    String[] beforeStartSeconds;
    String[] beforeEndSeconds;
    // 定义一个复选框禁用不可选的背景图片
    private Drawable forbidDrawable;
    /**
     * Passed to both requests as the target that receives their responses.
     */
    Handler handler = new TimeSettingHandler(this);
    // 设置字段
    private String startSwitch = "";
    private String endSwitch = "";
    /**
     * True when saved data had either switch on. The sure button then still submits after the user
     * has unchecked both, so the server gets the switches turned off.
     */
    private boolean changed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auction_clocktime_setting);
        BaseApplication.getInstance().addActivity(this);
        InputMethodUtils.setAdjustResizeMode(this);
        // Arrays and extras must be loaded before initViews, because applyRemindData indexes the
        // arrays and parses the times.
        loadArguments();
        initViews();
    }

    private void loadArguments() {
        beforeStartLabels = getResources().getStringArray(R.array.before_auction_time);
        beforeStartSeconds = getResources().getStringArray(R.array.before_auction_seconds);
        beforeEndLabels = getResources().getStringArray(R.array.before_auctionend_time);
        beforeEndSeconds = getResources().getStringArray(R.array.before_auctionend_seconds);
        auctionId = getIntent().getStringExtra("AuctionId");
        startTime = getIntent().getStringExtra("StartTime");
        endTime = getIntent().getStringExtra("EndTime");
        // Null when no saved reminder exists; applyRemindData then falls back to defaults.
        remindData = (AuctionRemindData) getIntent().getSerializableExtra("RemindDataAuction");
        forbidDrawable = getResources().getDrawable((R.drawable.check_forbid));
    }

    private void initViews() {
        sureBtn = (Button) findViewById(R.id.sure_btn);
        startTimeTv = (TextView) findViewById(R.id.auction_start_tv);
        endTimeTv = (TextView) findViewById(R.id.auction_end_tv);
        startSelectTv = (TextView) findViewById(R.id.auctionstart_seclect_tv);
        endSelectTv = (TextView) findViewById(R.id.auctionend_seclect_tv);
        startCb = (CheckBox) findViewById(R.id.auction_start_cb);
        endCb = (CheckBox) findViewById(R.id.auction_end_cb);
        sureBtn.setOnClickListener(this);
        startSelectTv.setOnClickListener(this);
        endSelectTv.setOnClickListener(this);
        // The time labels are set only when both times are present; if one is missing, neither is
        // formatted.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            startTimeTv.setText(DateUtil.formatDate(startTime, "yyyy-MM-dd  HH:mm"));
            endTimeTv.setText(DateUtil.formatDate(endTime, "yyyy-MM-dd  HH:mm"));
        }
        // Runs after every view and listener is bound, because it toggles checkboxes and selector
        // labels.
        applyRemindData(remindData);
    }

    /**
     * Greys the start row's text only; the caller sets the clickable flags.
     */
    private void disableStartOptions() {
        startCb.setTextColor(Color.parseColor("#888888"));
        startSelectTv.setTextColor(Color.parseColor("#888888"));
        startTimeTv.setTextColor(Color.parseColor("#888888"));
        TextView tv = (TextView) findViewById(R.id.auctionstart_content_tv);
        tv.setTextColor(Color.parseColor("#888888"));
        TextView tv2 = (TextView) findViewById(R.id.auctionbegintime_content_tv);
        tv2.setTextColor(Color.parseColor("#888888"));
    }

    /**
     * Greys the end row's text only, mirroring disableStartOptions.
     */
    private void disableEndOptions() {
        endCb.setTextColor(Color.parseColor("#888888"));
        endSelectTv.setTextColor(Color.parseColor("#888888"));
        endTimeTv.setTextColor(Color.parseColor("#888888"));
        TextView tv = (TextView) findViewById(R.id.auctionend_content_tv);
        tv.setTextColor(Color.parseColor("#888888"));
        TextView tv2 = (TextView) findViewById(R.id.auctionendtime_content_tv);
        tv2.setTextColor(Color.parseColor("#888888"));
    }

    protected void applyRemindData(AuctionRemindData remindData) {
        // Captured once here and reused by buildOptions. Option filtering therefore measures from
        // the moment the screen was filled, not from when a popup opens.
        currentTime = System.currentTimeMillis();
        // 判断返回数据是否为空
        if (remindData == null || remindData.DATA == null) {
            // Default path: startTime must be a numeric millisecond string here, or parseLong
            // throws. The lead time comes from the label currently shown; indexOfOption falls back
            // to index 0 for an unknown label.
            long t1 = Long.parseLong(startTime);
            long t2 = Long.parseLong(beforeStartSeconds[indexOfOption(startSelectTv.getText().toString(),
                    beforeStartLabels)]);
            // 开始时间复选框的控制
            if (t1 < (currentTime + t2)) {
                // The reminder would fall in the past. E.g. a start 1,000,000 ms from now with a
                // lead of 1,800,000 gives t1 < now + t2, so the box is locked.
                startCb.setClickable(false);
                // setCompoundDrawables draws with the drawable's own bounds, so those are set to
                // its minimum size first.
                forbidDrawable.setBounds(0, 0, forbidDrawable.getMinimumWidth(),
                        forbidDrawable.getMinimumHeight());
                startCb.setTextColor(Color.parseColor("#444444"));
                startCb.setCompoundDrawables(forbidDrawable, null, null, null);
                disableStartOptions();
            }
            // E.g. startTime 1,700,000,600,000 with a lead of 600,000 gives a reminder at
            // 1,700,000,000,000, formatted in the device time zone.
            Date date1 = new Date(t1 - t2);
            startTimeConfig = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .format(date1);
            LogUtil.log("保证金截止时间戳:" + t1);
            LogUtil.log("设置提醒前" + t2);
            LogUtil.log("保证金截止时间配置:" + startTimeConfig);
            // 结束时间复选框的控制
            long t3 = Long.parseLong(endTime);
            long t4 = Long.parseLong(beforeEndSeconds[indexOfOption(endSelectTv.getText().toString(),
                    beforeEndLabels)]);
            // Same lock rule as the start reminder, applied to endTime and the end lead time.
            if (t3 < (currentTime + t4)) {
                endCb.setClickable(false);
                forbidDrawable.setBounds(0, 0, forbidDrawable.getMinimumWidth(),
                        forbidDrawable.getMinimumHeight());
                endCb.setCompoundDrawables(forbidDrawable, null, null, null);
                endCb.setTextColor(Color.parseColor("#444444"));
                disableEndOptions();
            }
            Date date2 = new Date(t3 - t4);
            endTimeConfig = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date2);
            LogUtil.log("拍卖会开始时间戳:" + t3);
            LogUtil.log("设置提醒前" + t4);
            LogUtil.log("拍卖会开始时间配置:" + endTimeConfig);
            // With no saved reminder there is nothing to switch off, so a sure click with both
            // boxes unchecked just closes the screen.
            changed = false;
            return;
        }
        // Only the exact string "1" checks a box; null, empty or any other value leaves it
        // unchecked.
        this.startSwitch = remindData.DATA.remind_conf_auction_start_switch;
        this.endSwitch = remindData.DATA.remind_conf_auction_end_switch;
        if (!TextUtils.isEmpty(startSwitch) && "1".equals(startSwitch)) {
            startCb.setChecked(true);
        } else {
            startCb.setChecked(false);
        }
        if (!TextUtils.isEmpty(endSwitch) && "1".equals(endSwitch)) {
            endCb.setChecked(true);
        } else {
            endCb.setChecked(false);
        }
        // 开关开着认为是需要存储的
        if (startCb.isChecked() || endCb.isChecked()) {
            changed = true;
        } else {
            changed = false;
        }
        // 时间间隔的毫秒数
        long t1 = 0;
        long t2 = 0;
        // The saved lead time is the event timestamp minus the saved reminder timestamp. It stays
        // 0 when either field is empty.
        if (!TextUtils.isEmpty(remindData.DATA.auction_start_time)
                && !TextUtils.isEmpty(remindData.DATA.remind_conf_auction_start_time)) {
            t1 = Long.parseLong(remindData.DATA.auction_start_time)
                    - Long.parseLong(remindData.DATA.remind_conf_auction_start_time);
            LogUtil.log("t==============" + t1);
        }
        if (!TextUtils.isEmpty(remindData.DATA.auction_end_time)
                && !TextUtils.isEmpty(remindData.DATA.remind_conf_auction_end_time)) {
            t2 = Long.parseLong(remindData.DATA.auction_end_time)
                    - Long.parseLong(remindData.DATA.remind_conf_auction_end_time);
            LogUtil.log("t2==============" + t2);
        }
        // A saved lead that matches no option value leaves the label as it was. E.g. a start
        // 3,600,000 ms after the saved reminder picks the label whose value string is "3600000".
        for (int i = 0; i < beforeStartSeconds.length; i++) {
            if (t1 == Long.parseLong(beforeStartSeconds[i])) {
                startSelectTv.setText(beforeStartLabels[i]);
                LogUtil.log("显示1:" + beforeStartLabels[i]);
            }
        }
        for (int j = 0; j < beforeEndSeconds.length; j++) {
            if (t2 == Long.parseLong(beforeEndSeconds[j])) {
                endSelectTv.setText(beforeEndLabels[j]);
                LogUtil.log("显示2:" + beforeEndLabels[j]);
            }
        }
        // 保证金开始时间的配置
        if (TextUtils.isEmpty(remindData.DATA.remind_conf_auction_start_time)) {
            // No saved moment: derive it from startTime and the shown label, as the default path
            // does.
            long t3 = Long.parseLong(startTime);
            long t4 = Long.parseLong(beforeStartSeconds[indexOfOption(startSelectTv.getText()
                    .toString(), beforeStartLabels)]);
            Date date1 = new Date(t3 - t4);
            startTimeConfig = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .format(date1);
        } else {
            // A saved moment is reused unchanged and only reformatted.
            Long remindTime = Long.parseLong(remindData.DATA.remind_conf_auction_start_time);
            Date date = new Date(remindTime);
            startTimeConfig = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .format(date);
        }
        // 拍卖会开始时间的配置
        if (TextUtils.isEmpty(remindData.DATA.remind_conf_auction_end_time)) {
            // Same derivation for the end reminder when no end moment is saved.
            long t3 = Long.parseLong(endTime);
            long t4 = Long.parseLong(beforeEndSeconds[indexOfOption(endSelectTv.getText()
                    .toString(), beforeEndLabels)]);
            Date date2 = new Date(t3 - t4);
            endTimeConfig = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .format(date2);
        } else {
            Long remindTime = Long.parseLong(remindData.DATA.remind_conf_auction_end_time);
            Date date = new Date(remindTime);
            endTimeConfig = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
        }
        // This lock uses the first option value, not the selected one. A start no more than
        // beforeStartSeconds[0] away disables the box and also the selector, which the default
        // path leaves clickable.
        if (!TextUtils.isEmpty(startTime)) {
            if (Long.parseLong(startTime) - currentTime <= Integer.parseInt(beforeStartSeconds[0])) {
                // 开始时间的禁用
                startCb.setClickable(false);
                forbidDrawable.setBounds(0, 0, forbidDrawable.getMinimumWidth(),
                        forbidDrawable.getMinimumHeight());
                startCb.setTextColor(Color.parseColor("#444444"));
                startCb.setCompoundDrawables(forbidDrawable, null, null, null);
                startSelectTv.setClickable(false);
                disableStartOptions();
            }
        }
        if (!TextUtils.isEmpty(endTime)) {
            if ((Long.parseLong(endTime)) - currentTime <= Integer.parseInt(beforeEndSeconds[0])) {
                // 结束时间的禁用
                endCb.setClickable(false);
                forbidDrawable.setBounds(0, 0, forbidDrawable.getMinimumWidth(),
                        forbidDrawable.getMinimumHeight());
                endCb.setCompoundDrawables(forbidDrawable, null, null, null);
                endCb.setTextColor(Color.parseColor("#444444"));
                endSelectTv.setClickable(false);
                disableEndOptions();
            }
        }
    }

    /**
     * Posts the user and auction ids under request code 42; handleSuccess takes no action for that
     * code.
     */
    private void queryRemind() {
        AjaxParams params = new AjaxParams();
        params.put("user_id", AuctionConstants.pushAlias);
        params.put("auction_id", auctionId);
        RequestManager requestManager = new RequestManager().getInstance();
        requestManager.request(this, ApiUrls.REMIND_AUCTION_DETAIL_URL, params, handler,
                RequestCodes.REQUEST_CODE_42, "拍卖会提醒明细查询接口");
    }

    /**
     * Sends both switches, with an empty one sent as "0", and both formatted moments. The reply
     * comes back under code 43.
     */
    public void submitRemind() {
        AjaxParams params = new AjaxParams();
        params.put("user_id", AuctionConstants.pushAlias);
        params.put("auction_id", auctionId);
        params.put("remind_conf_auction_start_switch", (TextUtils.isEmpty(startSwitch)) ? "0"
                : startSwitch);
        params.put("remind_conf_auction_start_time", (TextUtils.isEmpty(startTimeConfig)) ? startTimeConfig
                : startTimeConfig);
        params.put("remind_conf_auction_end_switch", (TextUtils.isEmpty(endSwitch)) ? "0"
                : endSwitch);
        params.put("remind_conf_auction_end_time", (TextUtils.isEmpty(endTimeConfig)) ? endTimeConfig
                : endTimeConfig);
        LogUtil.log("设置拍卖会提醒的时间参数:" + params.getParamString());
        RequestManager requestManager = new RequestManager().getInstance();
        requestManager.request(this, ApiUrls.REMIND_CONF_AUCTION_URL, params, handler,
                RequestCodes.REQUEST_CODE_43, "设置拍卖会提醒接口");
    }

    /**
     * A transport failure shows the no-connection toast. A reply with SUCCESS false shows the
     * server's MESSAGE. A malformed body or a missing SUCCESS key throws inside the try and is
     * only printed.
     */
    protected void handleResponse(RequestResult requestresult, int requestCode) {
        if (requestresult.success) {
            try {
                JSONObject jsonObject = new JSONObject(requestresult.data.toString());
                if (jsonObject.getBoolean("SUCCESS")) {
                    handleSuccess(jsonObject, requestCode, jsonObject.optString("MESSAGE"));
                } else {
                    ToastUtil.show(this, jsonObject.optString("MESSAGE"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.show(this, getResources().getString(R.string.notconnection));
        }
    }

    private void handleSuccess(JSONObject jsonObject, int requestCode, String message) {
        // The condition reduces to requestCode == REQUEST_CODE_43, so only the submit reply is
        // handled. The reply is cached on the application before the broadcast, which reads that
        // cache; the screen then closes through the default back behaviour.
        if (requestCode != RequestCodes.REQUEST_CODE_42 && requestCode == RequestCodes.REQUEST_CODE_43) {
            BaseApplication.getInstance().auctionRemindData = GsonUtils.fromJson(
                    jsonObject.toString(), AuctionRemindData.class);
            ToastUtil.show(this, message);
            sendRemindBroadcast(message, auctionId);
            onBackPressed();
        }
    }

    private void sendRemindBroadcast(String message, String auctionId) {
        Intent intent = new Intent("com.norlerel.sale.module.auction.RemindTimeSetting");
        // The action comes from the message text: one containing 删除 maps to 0, else one containing
        // 添加 maps to 1, else 2. A message with both words gets 0 because of the check order.
        if (message.contains("删除")) {
            intent.putExtra("Action", 0);
        } else if (message.contains("添加")) {
            intent.putExtra("Action", 1);
        } else {
            intent.putExtra("Action", 2);
        }
        intent.putExtra("DataAuction", BaseApplication.getInstance().auctionRemindData);
        intent.putExtra("ID", auctionId);
        intent.putExtra("Brodcast_Type", 1);
        sendBroadcast(intent);
    }

    /**
     * Linear search by exact label. An unknown or empty name returns 0, so callers quietly use the
     * first option.
     */
    protected int indexOfOption(String name, String[] backNames) {
        for (int i = 0; i < backNames.length; i++) {
            if (backNames[i].equals(name)) {
                return i;
            }
        }
        return 0;
    }

    private List<String> optionList = new ArrayList<String>();
    private long currentTime = 0;

    /**
     * An empty list opens nothing, so a reminder with no lead time still in the future gets no
     * popup.
     */
    private void showOptionPopup(View v, final int type, List<String> optionList,
            final TextView selectTv) {
        if (optionList != null && optionList.size() == 0) {
            return;
        }
        View dropDown = LayoutInflater.from(this).inflate(R.layout.popwindow, null);
        ListView dropDownList = (ListView) dropDown.findViewById(R.id.list_popwindow);
        final String selectValue = selectTv.getText().toString();
        // The label shown now is captured so the adapter can mark it as selected.
        dropDownList.setAdapter(new TimeOptionAdapter(this, optionList, selectValue));
        // Focusable, with a background set, so touches outside dismiss the popup. The touch
        // interceptor returns false, which leaves normal touch handling in place.
        final PopupWindow popup = new PopupWindow(dropDown, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.settingtime_corners_bg));
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setTouchInterceptor(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        int[] location = new int[2];
        v.getLocationInWindow(location);
        // Placed at the anchor's window x, just below its bottom edge.
        popup.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + v.getHeight());
        dropDownList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView tv = (TextView) view.findViewById(R.id.select_time_tv);
                selectTv.setText(tv.getText().toString());
                // type 0 is the start selector and 1 the end one. The moment is recomputed from
                // the new label so a later submit sends it.
                if (type == 0) {
                    long t1 = Long.parseLong(startTime);
                    long t2 = Long.parseLong(beforeStartSeconds[indexOfOption(selectTv.getText()
                            .toString(), beforeStartLabels)]);
                    Date date1 = new Date(t1 - t2);
                    startTimeConfig = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                            .format(date1);
                } else {
                    long t1 = Long.parseLong(endTime);
                    long t2 = Long.parseLong(beforeEndSeconds[indexOfOption(selectTv.getText()
                            .toString(), beforeEndLabels)]);
                    Date date1 = new Date(t1 - t2);
                    endTimeConfig = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                            .format(date1);
                }
                popup.dismiss();
            }

        });
    }

    // 构建选择选项
    private ArrayList<String> buildOptions(Long currentTime, String leadTime, String[] beforeOptions,
            int type) {
        // Keeps option i only when the time left before the event is at least value i, measured
        // from the currentTime field. E.g. with 1,800,000 ms left and values 600,000 and
        // 3,600,000, only the first label is kept. beforeOptions must be as long as the matching
        // value array.
        ArrayList<String> options = new ArrayList<String>();
        Long pointTime = Long.parseLong(leadTime);
        for (int i = 0; i < beforeOptions.length; i++) {
            if (type == 0) {
                if ((pointTime - this.currentTime) >= Integer.parseInt(beforeStartSeconds[i])) {
                    options.add(beforeOptions[i]);
                }
            } else if (type == 1) {
                if ((pointTime - this.currentTime) >= Integer.parseInt(beforeEndSeconds[i])) {
                    options.add(beforeOptions[i]);
                }
            }
        }
        return options;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.sure_btn:
            if (!changed && !startCb.isChecked() && !endCb.isChecked()) { // 点击设置提醒按钮关闭页面
                finish();
            } else {
                // A checked box sends "1" with the moment already chosen. An unchecked box sends
                // "0", and its moment is reset to the event time minus the first option value.
                if (startCb.isChecked()) {
                    startSwitch = "1";
                } else {
                    startSwitch = "0";
                    // startTime must parse here as well, even though this reminder is off.
                    long t1 = Long.parseLong(startTime);
                    long t2 = Long.parseLong(beforeStartSeconds[0]);
                    Date date1 = new Date(t1 - t2);
                    startTimeConfig = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                            .format(date1);
                }
                if (endCb.isChecked()) {
                    endSwitch = "1";
                } else {
                    endSwitch = "0";
                    long t1 = Long.parseLong(endTime);
                    long t2 = Long.parseLong(beforeEndSeconds[0]);
                    Date date1 = new Date(t1 - t2);
                    endTimeConfig = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                            .format(date1);
                }
                submitRemind();
            }
            break;
        case R.id.auctionstart_seclect_tv:
            // Only lead times still reachable before startTime are offered.
            showOptionPopup(v, 0, buildOptions(System.currentTimeMillis(), startTime,
                    beforeStartLabels, 0), startSelectTv);
            break;
        case R.id.auctionend_seclect_tv:
            showOptionPopup(v, 1,
                    buildOptions(System.currentTimeMillis(), endTime, beforeEndLabels, 1),
                    endSelectTv);
            break;
        }
    }

    /**
     * Adapter for the lead-time popup; it holds the filtered labels and the label shown when the
     * popup opened.
     */
    private class TimeOptionAdapter extends BaseAdapter {
        private List<String> options = new ArrayList<String>();
        private Context context;
        private String selectedValue;

        public TimeOptionAdapter(Context context, List<String> options, String selectedValue) {
            this.context = context;
            this.options = options;
            this.selectedValue = selectedValue;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String name = options.get(position);
            View dropDownView = LayoutInflater.from(context).inflate(R.layout.select_time_item,
                    null);
            TextView tv = (TextView) dropDownView.findViewById(R.id.select_time_tv);
            tv.setText(name);
            // setSelected lets the item layout's selected-state styling mark the current choice.
            if (name.equals(selectedValue)) {
                tv.setSelected(true);
            }
            return dropDownView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.getInstance().removeActivity(this);
    }
}
