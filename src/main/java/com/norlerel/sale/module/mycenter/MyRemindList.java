/*
 * Builds and drives a paged, pull-to-refresh list of the user's auction reminders. createView
 * inflates the layout, wires the list, adapter and listeners, and requests page 1. Replies come
 * back through RemindHandler into handleResponse and handleJson, which append rows and switch
 * load-more on or off. Deleting runs from the row icon to confirmDelete, then the dialog, a
 * what-100 message and deleteRemind; the SET_REMIND reply clears the rows and reloads page 1. page
 * and loadMode are shared with the listener and handler classes, which change or read them
 * directly.
 */
package com.norlerel.sale.module.mycenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.module.data.MyRemindAuctionData;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.DateUtil;
import com.norlerel.sale.util.GsonUtils;
import com.norlerel.sale.ui.ConfirmDialog;
import com.norlerel.sale.ui.zlistview.ZListAdapter;
import com.norlerel.sale.ui.zlistview.ZListView;
import com.norlerel.sale.ui.zlistview.ZSwipeItem;
import com.norlerel.sale.util.LogUtil;
import com.norlerel.sale.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class MyRemindList implements View.OnClickListener {
    private MyRemindAuctionData remindData;
    ZListView listView;
    private View rootView;
    /**
     * One-based page number sent as "begin": reset to 1 on refresh and after a delete, and
     * increased by one on load-more.
     */
    int page = 1;
    int loadMode = 0; // 0：下拉刷新，1：加载更多
    /**
     * Receives both request results and the what-100 delete message posted from the confirm
     * dialog.
     */
    Handler handler = new RemindHandler(this);
    public static final int PAGE_SIZE = 10;
    Activity activity;
    private RemindAdapter adapter;
    private LinearLayout errorLayout;
    private View emptyView;

    public MyRemindList(Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * 请求响应，绑定列表数据
     * 
     * @param result
     */
    protected void handleResponse(final RequestManager.RequestResult result, int requestCode) {
        // Set on every reply, success or not, so the empty view is attached once the first
        // response arrives.
        listView.setEmptyView(emptyView);
        // A transport failure only shows the no-connection string and leaves the rows already
        // shown untouched.
        if (!result.success) {
            ToastUtil.show(activity, activity.getResources().getString(R.string.notconnection));
            return;
        }

        try {
            JSONObject object = new JSONObject(result.data.toString());
            // Success is read from the body's SUCCESS flag. When it is false, only MESSAGE is
            // shown. Parse errors are printed and reported with a toast.
            if (object.getBoolean("SUCCESS")) {
                handleJson(object, requestCode, object.optString("MESSAGE"));
            } else {
                ToastUtil.show(activity, object.optString("MESSAGE"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(activity, "数据异常！");
        }
    }

    /**
     * Used on a network error when no rows are loaded: the list and empty view are hidden, so only
     * the error layout with its refresh button shows.
     */
    final void showEmpty() {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Called before each non-error reply is handled, undoing showEmpty.
     */
    final void showList() {
        listView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    private void handleJson(JSONObject json, int what, String message) {
        // A list page is appended to the rows already shown; a null body or DATA only shows an
        // error toast.
        if (what == RequestCodes.REMIND_LIST) {
            remindData = GsonUtils.fromJson(json.toString(), MyRemindAuctionData.class);
            if (remindData == null || remindData.DATA == null) {
                ToastUtil.show(activity, "数据异常！");
            } else {
                appendItems(remindData.DATA);
                updateLoadMore(remindData.DATA);
            }
        } else if (what == RequestCodes.SET_REMIND) {
            ToastUtil.show(activity, message);
            loadMode = 0;
            page = 1;
            clearData();
            loadRemindList();
        }
    }

    private void updateLoadMore(List<MyRemindAuctionData.MyRemindDataInfo> data) {
        // A page shorter than PAGE_SIZE is taken as the last one: with PAGE_SIZE 10, a 10-row page
        // keeps load-more on and a 7-row page switches it off.
        if (data.size() == 0 || data.size() < PAGE_SIZE) {
            listView.setPullLoadEnable(false);
        } else {
            listView.setPullLoadEnable(true);
        }
    }

    protected void appendItems(List<MyRemindAuctionData.MyRemindDataInfo> datas) {
        adapter.addItems(datas);
        adapter.notifyDataSetChanged();
    }

    public View createView() {
        // Must run before any request: listView, emptyView, errorLayout and adapter, which the
        // reply path uses, are all set here.
        rootView = activity.getLayoutInflater().inflate(R.layout.auc_zlist, null);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.neterror_lin);
        rootView.findViewById(R.id.refresh_btn).setOnClickListener(this);

        emptyView = rootView.findViewById(R.id.view);

        listView = (ZListView) rootView.findViewById(R.id.listview);
        listView.setPullFooter(true);
        listView.setScrollbarFadingEnabled(true);
        listView.setDivider(new ColorDrawable(Color.parseColor("#eeeeee")));
        listView.setSelector(android.R.color.transparent);
        listView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        listView.setXListViewListener(new RemindListListener(this));
        listView.setOnItemClickListener(new RemindItemClickListener2(this));

        adapter = new RemindAdapter(activity);
        listView.setAdapter(adapter);
        loadRemindList();
        return rootView;
    }

    /**
     * 加载列表数据
     */
    public void loadRemindList() {
        // Without sfsConnected no request is sent and only a toast is shown.
        if (!AuctionConstants.sfsConnected) {
            ToastUtil.show(activity, "您尚未登录...");
        } else {
            AjaxParams params = new AjaxParams();
            params.put("user_id", AuctionConstants.pushAlias);
            // For example, page 2 sends begin=2 and size=10.
            params.put("begin", page + "");
            params.put("size", PAGE_SIZE + "");
            new RequestManager().getInstance().request(activity, ApiUrls.REMIND_LIST_SET_AUCTION_URL, params, handler,
                    RequestCodes.REMIND_LIST);
        }
    }

    public void deleteRemind(String auctionId, String startRemind, String endRemind) {
        AjaxParams params = new AjaxParams();
        params.put("user_id", AuctionConstants.pushAlias);
        params.put("auction_id", auctionId);
        // Both switches are sent as "0" alongside the given times, and the reply arrives as
        // SET_REMIND.
        params.put("remind_conf_auction_start_switch", "0");
        params.put("remind_conf_auction_start_time", startRemind);
        params.put("remind_conf_auction_end_switch", "0");
        params.put("remind_conf_auction_end_time", endRemind);
        LogUtil.log("删除拍卖会提醒的时间参数:" + params.getParamString());
        new RequestManager().getInstance().request(activity, ApiUrls.REMIND_CONF_AUCTION_URL, params, handler,
                RequestCodes.SET_REMIND, "设置拍卖会提醒接口");
    }

    final void clearData() {
        // Nothing is cleared until a list reply has set remindData with DATA.
        if (remindData == null || remindData.DATA == null) {
        } else {
            // DATA holds only the last page parsed while the adapter holds every page, so both
            // lists are emptied.
            remindData.DATA.clear();
            adapter.clearItems();
            adapter.notifyDataSetInvalidated();
        }
    }

    protected void confirmDelete(MyRemindAuctionData.MyRemindDataInfo remindInfo) {
        ConfirmDialog dialog = new ConfirmDialog(activity, 301, null);
        dialog.setMessage("您确定需要删除该提醒么?");
        dialog.setPositiveButtonListener(new DeleteRemindClickListener(this, remindInfo));
        // The dialog is shown only while the activity is not finishing.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Rows from every loaded page accumulate in items, and getItemId is just the position.
     */
    class RemindAdapter extends ZListAdapter {
        private List<MyRemindAuctionData.MyRemindDataInfo> items = new ArrayList<MyRemindAuctionData.MyRemindDataInfo>();
        private Bitmap placeholderBitmap;
        private int imageWidth;
        private int imageHeight;
        private Activity context;

        public RemindAdapter(Activity activity) {
            super();
            context = activity;
            imageWidth = BaseApplication.screenWidth - DateUtil.dip2px(activity, 20.0F);
            // Keeps the 680:283 ratio for the Picasso resize; for example, imageWidth 1060 gives
            // 283 * 1060 / 680 = 441.1, truncated to 441.
            imageHeight = (int) (283 * imageWidth / 680f);
        }

        MyRemindList getOwner() {
            return MyRemindList.this;
        }

        public void addItems(List<MyRemindAuctionData.MyRemindDataInfo> items) {
            if (this.items != null) {
                this.items.addAll(items);
            }
        }

        public void clearItems() {
            items.clear();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getSwipeViewId(int position) {
            return R.id.swipe_item;
        }

        @Override
        public View newView(int position, ViewGroup parent) {
            return context.getLayoutInflater().inflate(R.layout.item_auction_remind, parent, false);
        }

        @Override
        public void bindView(int position, View view) {
            ZSwipeItem zItem = (ZSwipeItem) view.findViewById(R.id.swipe_item);
            // Swiping is switched off, so a row is removed only through the delete icon and
            // dialog.
            zItem.setSwipeEnabled(false);
            TextView nameView = (TextView) view.findViewById(R.id.announcement_name_tv);
            TextView timeView = (TextView) view.findViewById(R.id.remind_time_tv);
            ImageView imageView = (ImageView) view.findViewById(R.id.goods_iv);
            ImageView deleteView = (ImageView) view.findViewById(R.id.delete_iv);
            MyRemindAuctionData.MyRemindDataInfo remindInfo = items.get(position);

            DateUtil.resizeByRatio(imageView, 680f, 283f);
            // Cancelling first stops a load started for an earlier row from landing in this reused
            // ImageView.
            Picasso.with(context).cancelRequest(imageView);
            imageView.setImageResource(R.drawable.show_m1);
            // Without an image name the row keeps the local placeholder image.
            if (!TextUtils.isEmpty(remindInfo.auction_exploded_view)) {
                String path = ApiUrls.BASE_URL + "/upload/auction/" + remindInfo.auction_exploded_view;
                Picasso.with(context).load(path).placeholder(R.drawable.show_m1)
                        .resize(imageWidth, imageHeight).centerInside().error(R.drawable.show_m1)
                        .into(imageView);
            }

            nameView.setText(remindInfo.auction_name);
            // auction_state "0" shows the start time in green; any other state shows the end time
            // in red-orange.
            if (remindInfo.auction_state.equals("0")) {
                timeView.setTextColor(context.getResources().getColor(R.color.color_announcement_green));
                timeView.setText(DateUtil.formatDate(remindInfo.auction_start_time, "MM月dd日 HH:mm 开始"));
            } else {
                timeView.setTextColor(Color.parseColor("#f55533"));
                timeView.setText(DateUtil.formatDate(remindInfo.auction_end_time, "MM月dd日 HH:mm 结束"));
            }
            // A new listener on each bind ties the delete icon to the reminder now shown in this
            // row.
            deleteView.setOnClickListener(new RemindDeleteButtonListener(this, remindInfo));
        }
    }

    private class ViewHolder {
        ImageView imageView;
        TextView textView;
        TextView timeView;
        TextView nameView;
        TextView dateView;
    }

    class RemindInfo2 {
        public String auctionId;
        public String startSwitch;
        public String startTime;
        public String endSwitch;
        public String endTime;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The error layout's refresh button retries with the current page and loadMode.
            case R.id.refresh_btn:
                loadRemindList();
                break;
            default:
                break;
        }

    }

}
