/*
 * Shows the user's won auctions as a paged list and starts each row's next step: pay, view details
 * or confirm receipt. Requests go out through RequestManager with handler as the callback.
 * SuccessBidHandler sends the bid-list reply to handleBidResponse, and a successful
 * confirm-receipt reply leads to refreshList. page and loadMode are shared with
 * SuccessBidPullListener: mode 0 replaces the rows from page 1, and mode 1 appends the next page.
 * needRefresh is set by the row listeners, and by SureAddressHandler through current, and makes
 * onResume reload from page 1; the host activity must implement CountListener because onAttach
 * casts it.
 */
package com.norlerel.sale.module.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norlerel.sale.R;
import com.norlerel.sale.util.ToastUtil;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.module.auction.AuctionGoodsAc;
import com.norlerel.sale.module.data.SuccessBidData;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.ui.zlistview.ZListAdapter;
import com.norlerel.sale.ui.zlistview.ZListView;
import com.norlerel.sale.ui.zlistview.ZSwipeItem;
import com.norlerel.sale.util.DateUtil;
import com.norlerel.sale.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SuccessBidFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Button leftButton;
    private Button rightButton;
    private TextView nameView;
    private TextView priceView;
    private TextView stateView;
    private LinearLayout contentLayout;
    ZListView listView;
    private LinearLayout errorLayout;
    private SuccessBidAdapter adapter;
    private View emptyView;
    /**
     * Page number sent as "begin", starting at 1; a refresh resets it to 1 and load-more
     * increments it.
     */
    int page = 1;
    /**
     * Rows requested per page; a reply with fewer rows turns load-more off in updatePullState.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * 0 for a refresh that replaces the rows, 1 for a load-more that appends them.
     * handleBidResponse reads it, and SuccessBidHandler uses it to choose which pull indicator to
     * stop.
     */
    int loadMode = 0;
    /**
     * Holds only the latest reply's rows; the adapter keeps the accumulated rows.
     */
    List<SuccessBidData.SuccessBidDetail> bidList = new ArrayList<>();
    private SuccessBidData bidData = new SuccessBidData();
    /**
     * Set when a row action may change the list, and consumed once in onResume.
     */
    boolean needRefresh = false;
    /**
     * Passed to the request as its progress flag; pull-to-refresh turns it off and load-more turns
     * it back on.
     */
    boolean showProgress = true;
    /**
     * Receives the replies of both requests this fragment sends, bid-list and confirm-receipt.
     */
    Handler handler = new SuccessBidHandler(this);
    View rootView;
    private CountListener countListener;
    /**
     * Last created instance, cleared when it is destroyed. SureAddressHandler uses it to flag a
     * reload after an address is added.
     */
    public static SuccessBidFragment current;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.auc_progressbid, null);
        // Stays hidden until the first bid-list response arrives, when SuccessBidHandler makes it
        // visible, or until the error layout is shown.
        rootView.setVisibility(View.GONE);
        current = this;
        initViews(rootView);
        // The first page is requested as soon as the view exists, with showProgress still at its
        // initial true.
        loadData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if a newer instance has not already replaced it.
        if (current == this) {
            current = null;
        }
    }

    public void onResume() {
        super.onResume();
        // The flag is cleared after the reload starts, so one pending change causes one reload.
        if (needRefresh) {
            refreshList();
            needRefresh = false;
        }
    }

    final void refreshList() {
        // Rows are cleared and paging starts again from page 1 in refresh mode.
        page = 1;
        loadMode = 0;
        // The list stays empty from here until the reply's rows are appended.
        adapter.clearItems();
        adapter.notifyDataSetInvalidated();
        loadData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement CountListener;
        // setFragmentCountListener can replace the listener later.
        countListener = (CountListener) activity;
    }

    public interface CountListener {
        void onCountChanged(String count);
    }

    public void setFragmentCountListener(CountListener countListener) {
        this.countListener = countListener;
    }

    /**
     * Parses the bid-list reply. "SUCCESS" is checked first, and in refresh mode the old rows are
     * cleared only after that check, so a failed reply leaves them on screen. The parsed DATA
     * array then becomes bidList and is appended to the adapter. A false SUCCESS or missing DATA
     * changes nothing, and malformed JSON is only logged.
     */
    protected void handleBidResponse(Message msg) {
        RequestManager.RequestResult requestResult = (RequestManager.RequestResult) msg.obj;
        if (requestResult.success) {
            try {
                JSONObject result = new JSONObject(requestResult.data.toString());
                boolean success = result.getBoolean("SUCCESS");
                if (success) {
                    if (loadMode == 0) {
                        clearData();
                    }
                    bidData = GsonUtils.fromJson(result.toString(), SuccessBidData.class);
                    if (bidData != null && bidData.DATA != null) {
                        bidList = bidData.DATA;
                        if (!TextUtils.isEmpty(result.optString("COUNT"))) {
                            // A non-empty COUNT must be an integer string or parseInt throws; for
                            // example, "3" sets unreadCount to 3 and is also passed to the count
                            // listener.
                            AuctionConstants.unreadCount = Integer.parseInt(result.optString("COUNT"));
                        }
                        onDataLoaded(result.optString("COUNT"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Skips the toast when the fragment is no longer attached when the reply arrives.
            if (getActivity() != null) {
                ToastUtil.show(getActivity(), getResources().getString(R.string.notconnection));
            }
        }
    }

    /**
     * Appends rather than replaces, so in refresh mode the rows must be cleared before this call.
     * An empty COUNT leaves the listener's count as it was.
     */
    protected void onDataLoaded(String countString) {
        adapter.addItems(bidList);
        adapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(countString)) {
            countListener.onCountChanged(countString);
        }
    }

    /**
     * Sends the request for the current page and returns at once; the reply comes later to handler
     * as REQUEST_CODE_27. With no network it shows the error layout instead, and the refresh
     * button there calls this method again.
     */
    final void loadData() {
        if (RequestManager.isNetworkAvailable(getActivity())) {
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("user_id", AuctionConstants.pushAlias);
            ajaxParams.put("begin", page + "");
            // begin carries the page number itself: the second page is sent as begin=2 with
            // size=10.
            ajaxParams.put("size", PAGE_SIZE + "");

            new RequestManager().getInstance().send(getActivity(), ApiUrls.SUCCESS_BID_URL, ajaxParams, handler,
                    RequestCodes.REQUEST_CODE_27, "获取中标记录", showProgress);
        } else {
            showErrorView();
        }
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /**
     * The error layout replaces both the list and the empty view. The root is made visible here
     * too, because no reply will come to reveal it.
     */
    private void showErrorView() {
        rootView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    final void showListView() {
        listView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    private void initViews(View view) {
        errorLayout = (LinearLayout) view.findViewById(R.id.neterror_lin);
        view.findViewById(R.id.refresh_btn).setOnClickListener(this);

        emptyView = view.findViewById(R.id.view);
        listView = (ZListView) view.findViewById(R.id.listview);
        listView.setScrollbarFadingEnabled(true);
        listView.setPullFooter(false);
        listView.setSelector(android.R.color.transparent);
        listView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Pull gestures reach this fragment through SuccessBidPullListener, which sets page and
        // loadMode before it calls loadData.
        listView.setXListViewListener(new SuccessBidPullListener(this));
        listView.setOnItemClickListener(this);
        // The list view shows emptyView by itself whenever the adapter has no rows.
        listView.setEmptyView(emptyView);

        adapter = new SuccessBidAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    /**
     * Load-more stays enabled only after a full page. With PAGE_SIZE 10, a reply of 10 rows
     * enables it, and 7 or 0 rows disable it. The list passed in holds only the latest reply's
     * rows, not the total.
     */
    void updatePullState(List<SuccessBidData.SuccessBidDetail> list) {
        if (list.size() == 0 || list.size() < PAGE_SIZE) {
            if (getActivity() != null) {
                listView.setPullLoadEnable(false);
            }
        } else {
            listView.setPullLoadEnable(true);
        }
    }

    /**
     * Clears both the latest-reply list and the adapter's rows. It is called only in refresh mode,
     * after a successful reply has been parsed.
     */
    private void clearData() {
        bidList.clear(); // 清空上次数据
        adapter.clearItems();
        adapter.notifyDataSetInvalidated();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_btn:
                loadData();
                break;
        }
    }

    /**
     * Opens the goods page for the tapped row; a row with no auction_goods_id does nothing.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SuccessBidData.SuccessBidDetail detail = (SuccessBidData.SuccessBidDetail) parent.getItemAtPosition(position);
        if (!TextUtils.isEmpty(detail.auction_goods_id)) {
            Intent intent = new Intent(getActivity(), AuctionGoodsAc.class);
            intent.putExtra("Auction_Goods_Name", detail.auction_goods_name);
            intent.putExtra("Auction_Goods_Id", detail.auction_goods_id);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
        }
    }

    /**
     * BidDetailClickListener uses this to choose between the address screen and the payment
     * screen.
     */
    boolean isAddressMissing(SuccessBidData.SuccessBidDetail detail) {
        return TextUtils.isEmpty(detail.user_consignee_address_id);
    }

    /**
     * Adapter over the accumulated rows. Each row's action button gets a listener that keeps this
     * adapter, and the listener reaches the outer fragment through fragment.
     */
    class SuccessBidAdapter extends ZListAdapter {

        final SuccessBidFragment fragment = SuccessBidFragment.this;
        private List<SuccessBidData.SuccessBidDetail> items = new ArrayList<>();
        private Activity activity;
        private int imageWidth;
        private int imageHeight;
        private Bitmap bitmap;

        public SuccessBidAdapter(Activity activity) {
            this.activity = activity;
            // Height is set equal to width, so thumbnails are square.
            imageWidth = DateUtil.dip2px(activity, 70);
            imageHeight = imageWidth;
        }

        public void addItems(List<SuccessBidData.SuccessBidDetail> subItems) {
            if (items != null) {
                items.addAll(subItems);
            }
        }

        public void clearItems() {
            if (items != null) {
                items.clear();
            }
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change whenever the rows are reloaded.
            return position;
        }

        @Override
        public int getSwipeViewId(int position) {
            return R.id.swipe_item;
        }

        @Override
        public View newView(int position, ViewGroup parent) {
            return activity.getLayoutInflater().inflate(R.layout.success_bid_item, parent, false);
        }

        @Override
        public void bindView(final int position, View convertView) {
            ZSwipeItem zSwipeItem = ((ZSwipeItem) convertView.findViewById(R.id.swipe_item));
            zSwipeItem.setSwipeEnabled(false);

            TextView bidName = (TextView) convertView.findViewById(R.id.bid_name_tv);
            TextView bidPrice = (TextView) convertView.findViewById(R.id.bid_price_tv); // 中标价
            TextView priceState = (TextView) convertView.findViewById(R.id.price_state_tv); // 支付状态
            TextView promptView = (TextView) convertView.findViewById(R.id.bid_context_tv); // 提示
            TextView bidPay = (TextView) convertView.findViewById(R.id.bid_pay_tv);
            ImageView goodsImage = (ImageView) convertView.findViewById(R.id.bid_goods_iv);
            LinearLayout lin = (LinearLayout) convertView.findViewById(R.id.lin);
            lin.setOnClickListener(new BidItemClickListener(this));
            final SuccessBidData.SuccessBidDetail detail = items.get(position);
            // Cancelling the old load and resetting to the default icon keeps a reused row view
            // from showing the previous bid's image while the new one loads.
            Picasso.with(activity).cancelRequest(goodsImage);
            goodsImage.setImageResource(R.drawable.default_icon);
            if (!TextUtils.isEmpty(detail.auction_goods_logo)) {
                // auction_goods_logo may list several file names separated by commas, and only the
                // first is shown; for example, "a.jpg,b.jpg" loads BASE_URL +
                // "/upload/pmGoods/a.jpg".
                String[] imageString = detail.auction_goods_logo.split(",");
                if (imageString != null && imageString.length > 0) {
                    String url = ApiUrls.BASE_URL + "/upload/pmGoods/" + imageString[0];
                    Picasso.with(activity).load(url).placeholder(R.drawable.default_icon).
                            resize(imageWidth, imageHeight).error(R.drawable.default_icon).centerCrop()
                            .into(goodsImage);
                }
            }
            bidName.setText(detail.auction_goods_name);
            bidPrice.setText(detail.done_price);

            // order_state selects the row's action: 1 pays, 2 opens details or the address screen,
            // 5 confirms receipt, and 3, 4 and 6 hide the button. An empty state or a value
            // outside 1 to 6 leaves bidPay and priceState as they were, and a non-numeric state
            // makes parseInt throw.
            if (!TextUtils.isEmpty(detail.order_state)) {
                switch (Integer.parseInt(detail.order_state)) {
                    case 1:
                        promptView.setText(detail.prompt);
                        bidPay.setVisibility(View.VISIBLE);
                        bidPay.setText("支付");
                        priceState.setVisibility(View.GONE);
                        bidPay.setOnClickListener(new PayOtherPriceClickListener2(this, detail));
                        break;
                    case 2:
                        promptView.setText(detail.prompt);
                        bidPay.setVisibility(View.VISIBLE);
                        bidPay.setText("详情");
                        priceState.setVisibility(View.GONE);
                        bidPay.setOnClickListener(new BidDetailClickListener(this, detail));
                        break;
                    case 3:
                        promptView.setText(detail.prompt);
                        bidPay.setVisibility(View.GONE);
                        priceState.setVisibility(View.GONE);
                        break;
                    case 4:
                        promptView.setText(detail.prompt);
                        priceState.setVisibility(View.GONE);
                        bidPay.setVisibility(View.GONE);
                        break;
                    case 5:
                        promptView.setText(detail.prompt);
                        bidPay.setVisibility(View.VISIBLE);
                        bidPay.setText("确认收货");
                        priceState.setVisibility(View.GONE);
                        bidPay.setOnClickListener(new ConfirmReceiptClickListener(this, detail));
                        break;
                    case 6:
                        promptView.setText(detail.prompt);
                        bidPay.setVisibility(View.GONE);
                        priceState.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    /**
     * Sends the confirm-receipt request for one bid. SuccessBidHandler handles the reply under
     * REQUEST_CODE_60 and reloads the list on success; the dialog listener calls this after the
     * user confirms.
     */
    final void confirmReceipt(String doneId) {
        AjaxParams paras = new AjaxParams();
        paras.put("user_id", AuctionConstants.pushAlias);
        paras.put("done_id", doneId);
        new RequestManager().getInstance().request(getActivity(), ApiUrls.CONFIRM_RECEIPT_URL, paras
                , handler, RequestCodes.REQUEST_CODE_60);
    }
}
