/*
 * Shows the user's deposit records as a paged list. requestBidRecords sends the current page
 * number and a size of 10 to MY_ASSESS_PRICE_URL. handleResponse parses the reply into
 * BidRecordData and feeds its DATA list to the adapter. refreshMode decides whether a reply
 * replaces the list (0) or adds to it (other values). A failed load-more steps page back down by
 * one. The adapter keeps the running list, while bidRecords holds only the last page received,
 * which updatePullLoad uses to decide if more pages may exist.
 */
package com.norlerel.sale.module.mycenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.util.ToastUtil;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.module.data.BidRecordData;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.ui.zlistview.ZListAdapter;
import com.norlerel.sale.ui.zlistview.ZListView;
import com.norlerel.sale.ui.zlistview.ZSwipeItem;
import com.norlerel.sale.util.DateUtil;
import com.norlerel.sale.util.GsonUtils;
import com.norlerel.sale.util.InputMethodUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @说明：保证金页面
 */

public class BidPriceAc extends Activity implements View.OnClickListener {
	/** 中标状态 */
	public static final String SUCCESSFUL_BID_STATE = "successful_bid";
	/** 退款状态 */
	public static final String REFUND_STATE = "refund";
	/** 未中标 */
	public static final String UNSUCCESSFUL_BID_STATE = "unsuccessful_bid";
	/**
	 * Also sent as the literal "10" in requestBidRecords, so the two values must change together.
	 */
	private static final int PAGE_SIZE = 10;
	ZListView listView;
	private LinearLayout errorLayout;
	private View emptyView;
	private BidRecordData bidRecordData;
	private BidRecordAdapter adapter;
	/**
	 * Page numbers start at 1 and are sent as the "begin" parameter.
	 */
	int page = 1;
	int refreshMode = 0;
	ArrayList<BidRecordData.BidRecordInfo> bidRecords = new ArrayList<BidRecordData.BidRecordInfo>();
	boolean showLoading = true;

	protected void handleResponse(Message msg, int action) {

		// msg.obj must be a RequestManager.RequestResult, or this cast throws.
		RequestManager.RequestResult result = (RequestManager.RequestResult) msg.obj;
		if (result.success) {
			try {
				JSONObject json = new JSONObject(result.data.toString());
				// A reply whose SUCCESS flag is false shows no toast and falls through to the page
				// rollback.
				if (json.optBoolean("SUCCESS")) {
					// In replace mode the old rows are cleared only after a successful reply, so a
					// failed refresh keeps the current list.
					if (refreshMode == 0) {
						clearList();
					}
					bidRecordData = GsonUtils.fromJson(json.toString(),
							BidRecordData.class);
					// A missing body or missing DATA shows the empty view and also reaches the
					// rollback.
					if (null == bidRecordData
							|| null == bidRecordData.DATA) {
						listView.setEmptyView(emptyView);
					} else {
						// bidRecords now refers to this page's list, so a later clearList empties
						// this list object.
						bidRecords = bidRecordData.DATA;
						refreshAdapter();
						updatePullLoad(bidRecords);
						// Returning here skips the rollback, so page stays where the caller
						// advanced it.
						return;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.show(this,getResources().getString(R.string.notconnection));
			}
		} else {
			ToastUtil.show(this,getResources().getString(R.string.notconnection));
		}
		// A load-more page that didn't arrive is asked for again by the next load-more.
		if (refreshMode == 1) {
			page -= 1;
		}
	}

	protected void refreshAdapter() {
		// Appends rather than replaces; replacing relies on clearList having run first.
		adapter.addRecords(bidRecords);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.auc_myprice);
		InputMethodUtils.setAdjustResizeMode(this);

		initViews();
		requestBidRecords();
	}

	private void initViews() {
		// 标题栏
		findViewById(R.id.title_left_iv).setOnClickListener(this);
		findViewById(R.id.title_right_iv).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title_mid_tv)).setText("我的保证金");

		errorLayout = (LinearLayout) findViewById(R.id.neterror_lin);
		findViewById(R.id.refresh_btn).setOnClickListener(this);

		emptyView = findViewById(R.id.view);
		listView = (ZListView) findViewById(R.id.listview);
		listView.setScrollbarFadingEnabled(true);
		listView.setPullFooter(false);
		listView.setSelector(android.R.color.transparent);
		listView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		listView.setXListViewListener(new BidPriceRefreshListener(this));
		adapter = new BidRecordAdapter(BidPriceAc.this);
		listView.setAdapter(adapter);
	}

	private void updatePullLoad(List<BidRecordData.BidRecordInfo> records) {
		// A full page of 10 enables load-more, while 7 or 0 disables it. An exact final page of 10
		// still enables it, and the next empty reply then turns it off.
		if (records.size() == 0 || records.size() < PAGE_SIZE) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
	}

	@Override
	public void onBackPressed() {
		BidPriceAc.this.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	public void requestBidRecords() {
		if (RequestManager.isNetworkAvailable(this)) {
			AjaxParams params = new AjaxParams();
			// The user id is taken from AuctionConstants.pushAlias.
			params.put("user_id", AuctionConstants.pushAlias);
			params.put("begin", page + "");
			params.put("size", "10");

			new RequestManager().getInstance().send(this,
					ApiUrls.MY_ASSESS_PRICE_URL, params, handler,
					RequestCodes.MY_ASSESS_PRICE, "获取我的保证金", showLoading);
		} else {
			// Without a network, no request is sent and the error layout replaces the list.
			showNetError();
		}
	}

	private void clearList() {
		bidRecords.clear();
		adapter.clearRecords();
		// notifyDataSetInvalidated tells the list to drop its current views, not just rebind them.
		adapter.notifyDataSetInvalidated();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_iv:// 左侧导航按钮
			onBackPressed();
			break;
		case R.id.refresh_btn:// 重新加载
			requestBidRecords();
			break;
		}
	}

	/**
	 * Hides both the list and the empty view so only the error layout with its refresh button is
	 * visible.
	 */
	final void showNetError() {
		emptyView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Restores the list and hides the error layout but leaves the empty view as it was.
	 */
	final void showList() {
		listView.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
	}

	/**
	 * The field initializer runs before onCreate, so the handler exists before requestBidRecords
	 * first uses it.
	 */
	Handler handler = new BidPriceHandler(this);

	/**
	 * ZListAdapter splits row creation into newView and filling into bindView. getSwipeViewId
	 * names the swipe container, and each row has swiping turned off.
	 */
	private class BidRecordAdapter extends ZListAdapter {
		private ArrayList<BidRecordData.BidRecordInfo> records = new ArrayList<BidRecordData.BidRecordInfo>();
		private Activity activity;

		public BidRecordAdapter(Activity activity) {
			this.activity = activity;
		}

		public void addRecords(List<BidRecordData.BidRecordInfo> newRecords) {
			if (records != null) {
				this.records.addAll(newRecords);
			}
		}

		public void clearRecords() {
			this.records.clear();
		}

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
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
			return activity.getLayoutInflater().inflate(
					R.layout.item_bidprice, parent, false);
		}

		@Override
		public void bindView(int position, View convertView) {
			ZSwipeItem swipeItem = (ZSwipeItem) convertView
					.findViewById(R.id.swipe_item);
			swipeItem.setSwipeEnabled(false);
			TextView item_bid_price, item_bid_time, item_bid_state, item_bid_backtime, item_bid_backstate;
			LinearLayout backLL;
			// 中标与已退还
			item_bid_price = (TextView) convertView
					.findViewById(R.id.bid_name_tv);
			item_bid_time = (TextView) convertView
					.findViewById(R.id.payment_time_tv);// 缴纳
			item_bid_state = (TextView) convertView
					.findViewById(R.id.payment_price_tv);// 缴纳
			item_bid_backtime = (TextView) convertView
					.findViewById(R.id.payment_backtime_tv);// 返回
			item_bid_backstate = (TextView) convertView
					.findViewById(R.id.payment_backprice_tv);// 返回

			backLL = (LinearLayout) convertView
					.findViewById(R.id.payment_back_lin);

			View topV = convertView.findViewById(R.id.frist_view);
			// Only the first row shows the top spacer view.
			if (position == 0) {
				topV.setVisibility(View.VISIBLE);// 列表的第1个条目显示
			} else {
				topV.setVisibility(View.GONE);
			}

			BidRecordData.BidRecordInfo invoiceInfo = records.get(position);

			item_bid_price.setText(invoiceInfo.auction_goods_name);// 竞拍名称
			item_bid_time.setText(DateUtil.formatDate(invoiceInfo.bid_record_pay_time,
					"MM-dd HH:mm"));
			item_bid_state.setText("已交纳" + invoiceInfo.pay_assess_price + "元");// 金额
			// The colour is reset to grey on every bind because the unsuccessful branch turns it
			// red and rows are reused.
			item_bid_state.setTextColor(getResources().getColor(R.color.color_44));

			String state = invoiceInfo.state;

			// State comparisons ignore case, so "REFUND" matches REFUND_STATE. A successful bid
			// shows the conversion time and amount, an unsuccessful one turns the amount red and
			// hides the back row, and a refund shows the refund time and amount. An empty or
			// unmatched state leaves backLL and its texts untouched.
			if (!TextUtils.isEmpty(state)
					&& state.equalsIgnoreCase(BidPriceAc.SUCCESSFUL_BID_STATE)) {
				backLL.setVisibility(View.VISIBLE);

				item_bid_backtime.setText(DateUtil.formatDate(
						invoiceInfo.done_state_time, "MM-dd HH:mm"));
				item_bid_backstate.setText("中标，保证金转货款"
						+ invoiceInfo.pay_assess_price + "元");

			} else if (!TextUtils.isEmpty(state)
					&& state.equalsIgnoreCase(BidPriceAc.UNSUCCESSFUL_BID_STATE)) {
				item_bid_state.setTextColor(getResources().getColor(R.color.color_announcement_red));
				backLL.setVisibility(View.GONE);
			} else if (!TextUtils.isEmpty(state)
					&& state.equalsIgnoreCase(BidPriceAc.REFUND_STATE)) {
				backLL.setVisibility(View.VISIBLE);

				item_bid_backtime.setText(DateUtil.formatDate(
						invoiceInfo.refund_state_time, "MM-dd HH:mm"));
				item_bid_backstate.setText("已退还" + invoiceInfo.pay_assess_price
						+ "元");
			}
		}
	}
}
