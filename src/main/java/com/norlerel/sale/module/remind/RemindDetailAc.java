/*
 * Shows one paged list of remind items, reminders when the "Type" extra is 0 and system messages
 * otherwise, with pull-to-refresh and load-more on a ZListView. loadData sends a request for the
 * current page, and the reply returns through RemindDetailHandler to handleResponse, which swaps
 * in the list or the error view and passes successful JSON to handleSuccess.
 * RemindDetailRefreshListener sets page, refreshMode and loadingMore before each load, so these
 * fields are state shared between the two classes. Parsed pages are appended to the adapter's own
 * item list, while dataList holds only the latest page, which decides whether load-more stays
 * enabled.
 */
package com.norlerel.sale.module.remind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.base.CommonAc;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AppConstants;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.module.announcement.AnnouncementDetailAc;
import com.norlerel.sale.module.auction.AuctionGoodsAc;
import com.norlerel.sale.module.auction.AuctionListAc;
import com.norlerel.sale.module.data.M_RemindData;
import com.norlerel.sale.module.data.M_RemindData.M_RemindDataInfo;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.request.RequestManager.RequestResult;
import com.norlerel.sale.util.DateUtil;
import com.norlerel.sale.util.GsonUtils;
import com.norlerel.sale.util.InputMethodUtils;
import com.norlerel.sale.ui.zlistview.ZListAdapter;
import com.norlerel.sale.ui.zlistview.ZListView;
import com.norlerel.sale.ui.zlistview.ZSwipeItem;
import com.norlerel.sale.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class RemindDetailAc extends CommonAc implements View.OnClickListener {

    private ZListView listView;
    private LinearLayout errorLayout;
    private View emptyView;

    private M_RemindData remindData;
    private RemindDetailAdapter adapter;

    private final static int PAGE_SIZE = 10;
    /**
     * This is the 1-based page sent as "begin". It is reset to 1 on refresh, raised on load-more,
     * and lowered again when a load-more fails.
     */
    int page = 1;
    /**
     * The value 0 means a first load or refresh, which replaces the rows, and 1 means load-more,
     * which appends them.
     */
    int refreshMode = 0;

    /**
     * Holds only the most recent page, while the adapter keeps the rows that are shown.
     */
    ArrayList<M_RemindDataInfo> dataList = new ArrayList<M_RemindDataInfo>();
    private int type = 0;

    /**
     * Passed as the last argument of RequestManager.send; the refresh listener sets it to false
     * for refresh and true for load-more.
     */
    boolean loadingMore = true;

	private Handler handler = new RemindDetailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initTitle, which picks the title from it.
        type = getIntent().getIntExtra("Type",0);
        InputMethodUtils.setAdjustResizeMode(this);
        BaseApplication.getInstance().addActivity(this);
        initTitle();
        View contentView =  LinearLayout.inflate(this, R.layout.auc_remind_detail, null);
        this.setContentView(contentView);
        initView();
        loadData();
    }

    /**
     * 处理请求返回的数据
     */
    protected void handleResponse(RequestResult result, int requestCode) {
        if (result.success) {
            try {
                // Any reply that arrives hides the error view, even one whose status is a failure.
                showListView();
                JSONObject jsonObject = new JSONObject(result.data.toString());
                String comand = jsonObject.optString("STATE");
                // Success needs STATE equal to the query success status, or SUCCESS set to true.
                if ((!TextUtils.isEmpty(comand) && comand.equals(AppConstants.QUERY_SUCCESS_STATUS))
                        || jsonObject.optBoolean("SUCCESS")) {
                    handleSuccess(jsonObject,requestCode, jsonObject.optString("MESSAGE") + "");
                } else {
                    ToastUtil.show(RemindDetailAc.this, jsonObject.optString("MESSAGE"));
                    stopRefreshOrLoadMore();
                }
                 } catch ( Exception e ) {
                e.printStackTrace();
                stopRefreshOrLoadMore();
            }
        } else {
            // The error view's refresh button calls loadData again with the current page and mode.
            showErrorView();
            ToastUtil.show(RemindDetailAc.this, getResources().getString(R.string.notconnection));
        }
    }

    private void handleSuccess(JSONObject jsonObject, int requestCode, String msg) {
        // Set only after a successful reply, so the empty view is not shown before the first page
        // arrives.
        listView.setEmptyView(emptyView);

        // A refresh clears the old rows before parsing, so the new first page replaces them
        // instead of being added after them.
        if (refreshMode == 0) {
            clearData();
        }
        remindData = GsonUtils.fromJson(jsonObject.toString(),M_RemindData.class);
        if (remindData != null && remindData.DATA != null) {
            // dataList now refers to the parsed page: initViews appends it to the adapter and
            // updateLoadEnable checks its size.
            dataList = remindData.DATA;
            initViews();
            updateLoadEnable(dataList);
            if (refreshMode == 0) {
                listView.stopRefresh();
            } else {
                listView.stopLoadMore();
            }
        }
    }

    private void stopRefreshOrLoadMore() {
        if (refreshMode == 0) {
            listView.stopRefresh();
        } else {
            // Only failures get here, so the next load-more asks for this page again.
            page--;
            listView.stopLoadMore();
        }
    }

    protected void initViews() {
        // Appends rather than replaces, because clearing for a refresh is done beforehand by
        // clearData.
        adapter.addItems(dataList);
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        errorLayout = (LinearLayout) findViewById(R.id.neterror_lin);
        findViewById(R.id.refresh_btn).setOnClickListener(this);

        emptyView = findViewById(R.id.view);
        listView = (ZListView) findViewById(R.id.listview);
        listView.setScrollbarFadingEnabled(true);
        listView.setSelector(android.R.color.transparent);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // The listener changes page, refreshMode and loadingMore on this activity before calling
        // loadData.
        listView.setXListViewListener(new RemindDetailRefreshListener(this));
        // The adapter receives type so that bindView can lay out reminder rows and system-message
        // rows differently.
        adapter = new RemindDetailAdapter(this,type);
        listView.setAdapter(adapter);
    }


    private void initTitle() {
        if (type== 0) {
            setTitle("提醒");
        }else {
            setTitle("消息");
        }
        setRightIcon(false, 0);
    }

    private void updateLoadEnable(List<M_RemindDataInfo> list) {
        // Load-more stays on only after a full page: with PAGE_SIZE 10, a reply of 7 items turns
        // it off and a reply of 10 keeps it on.
        if (list.size() == 0 || list.size() < PAGE_SIZE) {
            listView.setPullLoadEnable(false);
        } else {
            listView.setPullLoadEnable(true);
        }
    }

    public void loadData() {
        // Without a network, no request is sent and the error view is shown instead.
        if (RequestManager.isNetworkAvailable(RemindDetailAc.this)) {
            if (type == 0)
                requestRemindList();
            else
                requestSystemMessages();
        } else {
            showErrorView();
        }
    }
    //提醒消息数据
    private void requestRemindList() {
        AjaxParams params = new AjaxParams();
        // The reminder and system-message requests use the same parameters and differ only in URL,
        // request code and description text; "begin" carries the page number.
        params.put("user_id", AuctionConstants.pushAlias);
        params.put("begin",page+"");
        params.put("size", PAGE_SIZE+"");
        new RequestManager().getInstance().send(RemindDetailAc.this,
                ApiUrls.REMIND_MESSAGE_LIST_URL, params, handler, RequestCodes.REMIND_MESSAGE_LIST, "获取已提醒的消息列表", loadingMore);
    }

    //系统消息数据
    private void requestSystemMessages() {
        AjaxParams params = new AjaxParams();
        params.put("user_id", AuctionConstants.pushAlias);
        params.put("begin",page+"");
        params.put("size",PAGE_SIZE+"");
        new RequestManager().getInstance().send(RemindDetailAc.this,
                ApiUrls.SYSTEM_REMIND_URL, params, handler, RequestCodes.SYSTEM_REMIND_LIST, "获取系统消息数据", loadingMore);
    }

    private void clearData() {
        dataList.clear();
        adapter.clearItems();
        // Tells the list that its old data is gone, not just changed.
        adapter.notifyDataSetInvalidated();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.refresh_btn:
                loadData();
                break;
        }
    }
    private void showErrorView() {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    private void showListView() {
        listView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.getInstance().removeActivity(this);
    }

    /**
     * Keeps its own item list, separate from dataList, so clearing dataList on load-more leaves
     * the shown rows in place.
     */
    private class RemindDetailAdapter extends ZListAdapter {

        private Activity activity = null;
        private int type = 0;
        private ArrayList<M_RemindDataInfo> items = new ArrayList<M_RemindData.M_RemindDataInfo>();

        public RemindDetailAdapter(Activity activity,int type) {
            this.activity = activity;
            this.type = type;
        }

        public void addItems(List<M_RemindDataInfo> items) {
            if (this.items != null) {
                this.items.addAll(items);
            }
        }

        public void clearItems() {
            this.items.clear();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getSwipeViewId(int i) {
            return R.id.swipe_item;
        }

        @Override
        public View newView(int i, ViewGroup viewGroup) {
            return activity.getLayoutInflater().inflate(
                    R.layout.item_annoucement, viewGroup, false);
        }

        @Override
        public void bindView(int i, View view) {

            ZSwipeItem zSwipeItem = (ZSwipeItem) view
                    .findViewById(R.id.swipe_item);
            // Swiping is turned off for every row.
            zSwipeItem.setSwipeEnabled(false);

            TextView nameTV = (TextView) view.findViewById(R.id.annoucement_name_tv);
            TextView timeTV = (TextView) view.findViewById(R.id.annoucement_time_tv);
            TextView payOtherTV = (TextView) view.findViewById(R.id.pay_other_tv);
            CheckBox lookDetailCB = (CheckBox) view.findViewById(R.id.look_detail_cb);
            View leftLineView = (View) view.findViewById(R.id.line_view);
            LinearLayout linLayout = (LinearLayout)view.findViewById(R.id.lin);

            M_RemindDataInfo data = items.get(i);
            nameTV.setText(data.remind_content);
            timeTV.setText(DateUtil.formatDate(data.remind_time, "yyyy年MM月dd日"));
            RemindItemClickListener remindItemClickListener = null;

            // For reminders, remind_type "1", "2" and "3" map to listener types 0, 1 and 2 with
            // the announcement, auction or auction goods id; any other value leaves the listener
            // null.
            if (type == 0) {
                payOtherTV.setVisibility(View.INVISIBLE);
                if ("1".equals(data.remind_type)){
                     remindItemClickListener = new RemindItemClickListener(activity,data.announcement_id,0);
                }else  if ("2".equals(data.remind_type)){
                     remindItemClickListener = new RemindItemClickListener(activity,data.auction_id,1);
                }else if ("3".equals(data.remind_type)){
                     remindItemClickListener = new RemindItemClickListener(activity,data.auction_goods_id,2);
                }
            }else if (type == 1){
                payOtherTV.setVisibility(View.INVISIBLE);
                nameTV.setMaxLines(6);
                lookDetailCB.setVisibility(View.GONE);
                leftLineView.setVisibility(View.GONE);
                linLayout.setVisibility(View.GONE);
            }
            // Runs for every row, so a null listener removes one left on a recycled view.
            lookDetailCB.setOnClickListener(remindItemClickListener);
        }
    }

    /**
     * Opens the screen for one remind item: type 0 opens an announcement detail with "From" set to
     * "2", type 1 an auction list and type 2 an auction goods page, each given the id under its
     * own extra key.
     */
    class RemindItemClickListener implements View.OnClickListener {
        int type;
        Activity activity;
        String id;
        public RemindItemClickListener(Activity activity,String id,int type){
            this.type = type;
            this.activity = activity;
            this.id = id;
        }

        @Override
        public void onClick(View view) {
            if (type== 0) {
              Intent intent=new Intent(activity, AnnouncementDetailAc.class);
              intent.putExtra("ID", id);
              intent.putExtra("From", "2");
              activity.startActivity(intent);
            }else if (type==1) {
                Intent intent = new Intent(activity, AuctionListAc.class);
                intent.putExtra("AuctionId", id);
                activity.startActivity(intent);
            }else if (type==2) {
                Intent intent = new Intent(activity, AuctionGoodsAc.class);
                intent.putExtra("Auction_Goods_Id", id);
                activity.startActivity(intent);
            }
        }
    }
}
