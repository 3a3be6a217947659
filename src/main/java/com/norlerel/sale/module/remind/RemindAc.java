/*
 * Shows a two-row message centre, with row 0 for reminders and row 1 for system messages, and
 * keeps each row's unread badge, latest text and time in step with the server. onCreate builds the
 * rows, binds them to a RemindAdapter and sends two count requests. Each reply comes back through
 * RemindAcHandler into handleResponse, which checks the status and passes the JSON to
 * handleSuccess to update the matching row. Tapping a row first asks the server to mark that kind
 * as read when its count is not zero, then opens RemindDetailAc with the row position as its type.
 */
package com.norlerel.sale.module.remind;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.base.CommonAc;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AppConstants;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.module.data.RemindInfo;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.request.RequestManager.RequestResult;
import com.norlerel.sale.util.InputMethodUtils;
import com.norlerel.sale.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class RemindAc extends CommonAc implements AdapterView.OnItemClickListener {

    private ListView listView;
    /**
     * A fixed two-element list shared with the adapter: index 0 is the reminder row and index 1
     * the system-message row, and handleSuccess writes into it by those indices.
     */
    private List<RemindInfo> remindInfos;
    private RemindAdapter adapter;

//提醒  消息
    private String[] titles = {"提醒","消息"};
    /**
     * Parallel to titles, since initRemindItems reads entry i of titles, times and contents for
     * row i, so all three arrays need the same length.
     */
    private String[] contents = {"","" };
    private String[] times = {"", ""};
    /**
     * These hold the last counts fetched from the server, and onItemClick sends a mark-read
     * request only when the tapped row's count is not zero.
     */
    private int remindCount; //提醒消息条数
    private int messageCount; //消息条数

    /**
     * Created while the activity is constructed on the main thread, so replies it receives reach
     * handleResponse on that thread.
     */
    Handler handler = new RemindAcHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InputMethodUtils.setAdjustResizeMode(this);
        BaseApplication.getInstance().addActivity(this);
        View contentView = LinearLayout.inflate(this, R.layout.auc_remind, null);
        this.setContentView(contentView);
        // Order matters here: the list view and rows must exist before the adapter is built, and
        // the adapter must exist before the count requests, because handleSuccess writes into
        // remindInfos and notifies the adapter.
        initView();
        initRemindItems();
        initListView();
        requestRemindCount();
        requestMessageCount();
    }

    /**
     * 处理请求返回的数据
     */
    protected void handleResponse(RequestResult result, int requestCode) {
        if (result.success) {
            try {
                JSONObject jsonObject = new JSONObject(result.data.toString());
                String comand = jsonObject.optString("STATE");
                // A reply counts as success if STATE is "UPDATE_SUCCESS" or the query success
                // status, or if SUCCESS is true; otherwise the server's MESSAGE is toasted.
                if ((!TextUtils.isEmpty(comand) && comand.equals("UPDATE_SUCCESS"))
                        || comand.equals(AppConstants.QUERY_SUCCESS_STATUS)
                        || jsonObject.optBoolean("SUCCESS")) {
                    handleSuccess(jsonObject,requestCode, jsonObject.optString("MESSAGE") + "");
                } else {
                    ToastUtil.show(RemindAc.this, jsonObject.optString("MESSAGE"));
                }
                 } catch ( Exception e ) {
                // JSON errors are only logged, so the user sees no toast and the row stays as it
                // was.
                e.printStackTrace();
            }
        } else {
            // The request itself failed, so only the generic no-connection text is shown.
            ToastUtil.show(RemindAc.this, getResources().getString(R.string.notconnection));
        }
    }

    private void handleSuccess(JSONObject jsonObject, int requestCode, String msg) {
        // A mark-read success zeroes the row's badge locally without fetching the count again.
        if (requestCode == RequestCodes.UPDATE_REMIND_STATUS) {
            remindInfos.get(0).remind_count = 0;
        }else if (requestCode == RequestCodes.UPDATE_SYSTEM_REMIND_STATUS){
            remindInfos.get(1).remind_count = 0;
        }else if (requestCode == RequestCodes.REMIND_MESSAGE_COUNT){

            // Count replies fill row 0 from COUNT, REMIND_CONTENT and REMIND_TIME, while the
            // system-message branch below reads COUNT, MESS and REMINDTIME instead.
            remindCount = jsonObject.optInt("COUNT");
            remindInfos.get(0).remind_count = jsonObject.optInt("COUNT");
            remindInfos.get(0).remind_context = jsonObject.optString("REMIND_CONTENT");
            remindInfos.get(0).remind_time = jsonObject.optString("REMIND_TIME");

        }else if (requestCode == RequestCodes.SYSTEM_REMIND_COUNT ){
            messageCount = jsonObject.optInt("COUNT");
            remindInfos.get(1).remind_count = jsonObject.optInt("COUNT");
            remindInfos.get(1).remind_context = jsonObject.optString("MESS");
            remindInfos.get(1).remind_time = jsonObject.optString("REMINDTIME");

        }
        // This runs for every request code, so the badges redraw after both count and mark-read
        // replies.
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        setTitle(getResources().getString(R.string.msg));
        setRightIcon(false, 0);
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listview);
        initViews();
    }

    private void initRemindItems() {
        remindInfos = new ArrayList<RemindInfo>();

        for (int i = 0; i < titles.length; i++) {
            RemindInfo remindInfo = new RemindInfo();
            remindInfo.icon_url = "";
            remindInfo.remind_title = titles[i];
            remindInfo.remind_time = times[i];
            remindInfo.remind_context = contents[i];
            remindInfo.remind_count = 0;
            remindInfos.add(remindInfo);
        }
    }

    private void initListView() {
        adapter = new RemindAdapter(this, remindInfos);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // For example, row 0 with remindCount 3 sends the reminder mark-read request and then
        // opens the detail screen; with 0 it only opens the detail screen.
        if (position == 0){
            if (remindCount != 0) {
                clearRemindCount();
            }
        }else if (position == 1){
            if (messageCount != 0) {
                clearMessageCount();
            }
        }
        Intent intent = new Intent(this, RemindDetailAc.class);
        // RemindDetailAc reads "Type" to choose its list: 0 gives reminders and any other value
        // gives system messages.
        intent.putExtra("Type", position);
        startActivity(intent);
        overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
    }

    //提醒消息条数信息
    private void requestRemindCount() {
        // The count and mark-read requests send only the user id and differ in URL and request
        // code, which is how handleSuccess tells the replies apart.
        AjaxParams params = new AjaxParams();
        params.put("user_id", AuctionConstants.pushAlias+"");
        new RequestManager().getInstance().request(this,
                ApiUrls.REMIND_MESSAGE_COUNT_URL, params, handler, RequestCodes.REMIND_MESSAGE_COUNT);
    }

    //系统消息条数信息
    private void requestMessageCount() {
        AjaxParams params = new AjaxParams();
        params.put("user_id", AuctionConstants.pushAlias+"");
        new RequestManager().getInstance().request(this,
                ApiUrls.SYSTEM_REMIND_COUNT_URL, params, handler, RequestCodes.SYSTEM_REMIND_COUNT);
    }

    //提醒消息读取状态
    private void clearRemindCount() {
        AjaxParams params = new AjaxParams();
        params.put("user_id", AuctionConstants.pushAlias+"");
        new RequestManager().getInstance().request(this,
                ApiUrls.REMIND_UPDATE_MESSAGE_STATUS_URL, params, handler, RequestCodes.UPDATE_REMIND_STATUS);
    }

    //系统消息读取状态
    private void clearMessageCount() {
        AjaxParams params = new AjaxParams();
        params.put("user_id",AuctionConstants.pushAlias+"");
        new RequestManager().getInstance().request(this,
                ApiUrls.SYSTEM_REMIND_UPDATE_READ_STATUS_URL, params, handler, RequestCodes.UPDATE_SYSTEM_REMIND_STATUS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate.
        BaseApplication.getInstance().removeActivity(this);
    }

}
