/*
 * Shows the user's auctions still in progress as a paged list, loaded 10 at a time. onCreateView
 * hides the root view, binds the views and sends the first request. ProgressBidHandler takes the
 * reply as request 25, shows the list, merges the page into the adapter and closes the pull
 * gesture. Pull-to-refresh goes back to page 1 and replaces the list, while load-more moves to the
 * next page and appends. loadMode and page are the shared state that tells the handler which of
 * the two it is finishing, and an offline start shows the error layout with a retry button.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norlerel.sale.R;
import com.norlerel.sale.util.DateUtil;
import com.norlerel.sale.util.GsonUtils;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.module.auction.AuctionGoodsAc;
import com.norlerel.sale.module.data.BidData;
import com.norlerel.sale.module.data.BidData.BidDetail;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.ui.zlistview.ZListAdapter;
import com.norlerel.sale.ui.zlistview.ZListView;
import com.norlerel.sale.ui.zlistview.ZSwipeItem;
import com.norlerel.sale.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 竞拍进行的的碎片
 *
 */
public class BidProgressFragment extends Fragment implements OnClickListener,
		OnItemClickListener {

	/**
	 * Page length asked of the server; a reply shorter than this is taken as the last page, so
	 * load-more is switched off.
	 */
	private static final int PAGE_SIZE = 10;

	private LinearLayout errorView;
	private View emptyView;
	ZListView listView;
	private ProgressBidAdapter adapter;
	/**
	 * 1-based page number sent as begin; reset to 1 on refresh and raised by load-more.
	 */
	int page = 1;
	/**
	 * 0 means the current request is a refresh (clear and replace, stop the header); 1 means
	 * load-more (append, stop the footer).
	 */
	int loadMode = 0;
	/**
	 * Holds only the latest page; the adapter keeps its own growing list, so this size is what the
	 * load state is judged by.
	 */
	List<BidDetail> bidDetails = new ArrayList<BidDetail>();

	private BidData bidData = new BidData();

	boolean isLoadMore = true;
	View rootView;

	Handler handler = new ProgressBidHandler(this);

	/**
	 * Handles only request 25. The root view stays hidden from onCreateView until the first such
	 * response arrives, whatever its outcome, or until the error layout is shown.
	 */
	static class ProgressBidHandler extends Handler {

		private final BidProgressFragment fragment;

		public ProgressBidHandler(BidProgressFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == RequestCodes.REQUEST_CODE_25) {
				fragment.rootView.setVisibility(View.VISIBLE);
				fragment.showListView();
				fragment.handleResponse(msg);

				// Closes whichever gesture started this request, as recorded in loadMode.
				if (fragment.loadMode == 0) {
					fragment.listView.stopRefresh();
				} else {
					fragment.listView.stopLoadMore();
				}

				// Judged on the latest page: 10 items keep load-more on, 4 items switch it off.
				fragment.updateLoadState(fragment.bidDetails);
			}
		};
	}

	/**
	 * 重置页面的加载状态
	 */
	private void updateLoadState(List<BidDetail> list) {
		// Any size below PAGE_SIZE, zero included, is treated as the last page.
		if (list.size() == 0 || list.size() < PAGE_SIZE) {
			if (getActivity() != null) {
				listView.setPullLoadEnable(false);
			}
		} else {
			listView.setPullLoadEnable(true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.auc_progressbid, null);
		rootView.setVisibility(View.GONE);
		initViews(rootView);
		// The request goes out before the view is returned; its reply arrives later through
		// handler.
		requestData();
		return rootView;
	}

	protected void handleResponse(Message msg) {
		final RequestManager.RequestResult result = (RequestManager.RequestResult) msg.obj;
		// A transport failure only shows a toast; the list and paging state stay as they were.
		if (result.success) {
			try {
				final JSONObject json = new JSONObject(result.data.toString());
				// A reply with SUCCESS false changes nothing, and a JSON parse error is only
				// printed.
				if (json.getBoolean("SUCCESS")) {
					// Old items are cleared only once a refresh has succeeded, so a failed refresh
					// keeps the previous rows on screen.
					if (loadMode == 0) {
						clearData();
					}

					bidData = GsonUtils.fromJson(json.toString(), BidData.class);
					if (bidData != null && bidData.DATA != null) {
						// bidDetails now refers to this page's DATA list; the adapter appends its
						// elements to its own list.
						bidDetails = bidData.DATA;
						updateAdapter();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			if (getActivity() != null) {
				ToastUtil.show(getActivity(), getResources().getString(
						R.string.notconnection));
			}
		}
	}

	protected void updateAdapter() {
		// Appends; on a refresh the adapter was emptied just before in handleResponse.
		adapter.addItems(bidDetails);
		adapter.notifyDataSetChanged();
	}

	final void requestData() {
		// Offline, no request is made and the error layout takes the list's place.
		if (RequestManager.isNetworkAvailable(getActivity())) {
			final AjaxParams params = new AjaxParams();
			params.put("user_id", AuctionConstants.pushAlias);
			// begin carries the page number as text, e.g. page 3 sends "3"; size matches
			// PAGE_SIZE.
			params.put("begin", new StringBuilder().append(page).toString());
			params.put("size", "10");
			new RequestManager().getInstance().request(getActivity(),
					ApiUrls.PROGRESS_BID_URL, params, handler,
					RequestCodes.REQUEST_CODE_25);
		} else {
			// No request is made here, so showErrorView makes the root view visible itself.
			showErrorView();
		}
	}

	private void initViews(View rootView2) {
		errorView = (LinearLayout) rootView2.findViewById(R.id.neterror_lin);
		// Retry button inside the error layout; it reruns requestData with the current page and
		// mode.
		rootView2.findViewById(R.id.refresh_btn).setOnClickListener(this);
		emptyView = rootView2.findViewById(R.id.view);
		listView = (ZListView) rootView2.findViewById(R.id.listview);
		listView.setScrollbarFadingEnabled(true);
		listView.setPullFooter(false);
		listView.setSelector(android.R.color.transparent);
		listView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		listView.setXListViewListener(new BidListRefreshListener(this));
		listView.setOnItemClickListener(this);
		// The list shows emptyView by itself whenever the adapter holds no items.
		listView.setEmptyView(emptyView);
		adapter = new ProgressBidAdapter(getActivity());
		listView.setAdapter(adapter);
	}

	/**
	 * Empties both the latest-page list and the adapter's stored items, then tells the list its
	 * old rows are invalid.
	 */
	private void clearData() {
		bidDetails.clear();
		adapter.clearItems();
		adapter.notifyDataSetInvalidated();
	}

	/**
	 * Reached only from the offline branch; it hides the empty view as well so only the error
	 * layout shows.
	 */
	private void showErrorView() {
		rootView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
	}

	/**
	 * Leaves emptyView to the list, which shows it when the adapter is empty.
	 */
	final void showListView() {
		listView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh_btn:
			requestData();
			break;
		}
	}

	/**
	 * 滑动加载更多的监听实现
	 */
	private static class BidListRefreshListener implements ZListView.OnRefreshListener {
		final BidProgressFragment fragment;

		BidListRefreshListener(BidProgressFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onRefresh() {
			// Refresh restarts at page 1; the adapter is cleared only when the reply succeeds.
			fragment.loadMode = 0;
			fragment.page = 1;
			fragment.isLoadMore = false;
			fragment.requestData();
		}

		@Override
		public void onLoadMore() {
			fragment.loadMode = 1;
			// The page stays raised if the request fails, so the retry button asks for that same
			// page again.
			fragment.page++;
			fragment.isLoadMore = true;
			// With this emptied, a failed reply leaves size 0, so updateLoadState turns load-more
			// off.
			fragment.bidDetails.clear();
			fragment.requestData();
		}
	}

	/**
	 * Keeps every loaded item across pages; rows are swipe items with swiping turned off.
	 */
	private class ProgressBidAdapter extends ZListAdapter {

		private List<BidDetail> items = new ArrayList<BidDetail>();
		private Activity activity;
		private int itemWidth;
		private int itemHeight;
		private Bitmap bitmap;

		public ProgressBidAdapter(Activity activity) {
			this.activity = activity;
			// Thumbnails are square, 70 dp per side converted to pixels for Picasso's resize.
			itemWidth = DateUtil.dip2px(activity, 70);
			itemHeight = itemWidth;
		}

		public void addItems(List<BidDetail> data) {
			if (items != null) {
				items.addAll(data);
			}
		}

		public void clearItems() {
			if (items != null) {
				items.clear();
			}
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
			return activity.getLayoutInflater().inflate(
					R.layout.progressbid_item, parent, false);
		}

		@Override
		public void bindView(int position, View itemView) {
			final ZSwipeItem contentView = (ZSwipeItem) itemView
					.findViewById(R.id.swipe_item);
			contentView.setSwipeEnabled(false);

			final TextView nameTv = (TextView) itemView
					.findViewById(R.id.progressbid_name_tv);
			final TextView priceTv = (TextView) itemView
					.findViewById(R.id.progressbid_price_tv);
			final TextView timeTv = (TextView) itemView
					.findViewById(R.id.progressbid_time_tv);
			final TextView countTv = (TextView) itemView
					.findViewById(R.id.progressbid_count_tv);
			final ImageView logoIv = (ImageView) itemView
					.findViewById(R.id.progressbid_goods_iv);

			final BidDetail detail = items.get(position);
			nameTv.setText(detail.auction_goods_name);
			priceTv.setText(detail.bid_record_bid_price);
			timeTv.setText(DateUtil.formatDate(detail.auction_goods_end_time,
					"MM月dd HH:mm 结束"));
			countTv.setText(detail.count);
			// Rows are reused, so any pending load into this ImageView is cancelled and the
			// default icon set before a new load starts.
			Picasso.with(activity).cancelRequest(logoIv);
			logoIv.setImageResource(R.drawable.default_icon);
			if (!TextUtils.isEmpty(detail.auction_goods_logo)) {
				// Only the first of the comma-separated names is shown, e.g. "a.jpg,b.jpg" loads
				// BASE_URL + "/upload/pmGoods/a.jpg".
				final String[] logos = detail.auction_goods_logo.split(",");
				if (logos != null && logos.length > 0) {
					final String url = ApiUrls.BASE_URL + "/upload/pmGoods/"
							+ logos[0];
					Picasso.with(activity).load(url)
							.placeholder(R.drawable.default_icon)
							.resize(itemWidth, itemHeight)
							.error(R.drawable.default_icon).centerCrop()
							.into(logoIv);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final BidDetail detail = (BidDetail) parent
				.getItemAtPosition(position);
		// Rows without a goods id do not open the goods page.
		if (TextUtils.isEmpty(detail.auction_goods_id)) {
			return;
		}
		final Intent intent = new Intent(getActivity(), AuctionGoodsAc.class);
		intent.putExtra("Auction_Goods_Name", detail.auction_goods_name);
		intent.putExtra("Auction_Goods_Id", detail.auction_goods_id);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.in_to_right,
				R.anim.out_to_left);
	}
}
