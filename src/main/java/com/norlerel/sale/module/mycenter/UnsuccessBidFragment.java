/*
 * Shows failed bid records, PAGE_SIZE at a time. loadData sends the request. UnsuccessBidHandler
 * passes each code 26 reply to handleResponse, which clears the adapter when loadType is 0 and
 * then appends the page's rows. The handler then stops the refresh or load-more spinner and sets
 * whether load-more stays on. BidFailListListener sets page, loadType and showLoading before each
 * load. Tapping a row opens the goods screen.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norlerel.sale.R;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.util.ToastUtil;
import com.norlerel.sale.module.auction.AuctionGoodsAc;
import com.norlerel.sale.module.data.BidFailData;
import com.norlerel.sale.module.data.BidFailData.BidFailDetail;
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

/**
 * 
 * 类描述: 未中标记录
 */
public class UnsuccessBidFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Rows per request, and also the threshold in updatePullLoadState: a reply with fewer rows
	 * than this turns load-more off.
	 */
	private static final int PAGE_SIZE = 10;
	private LinearLayout errorLayout;
	private View emptyView;
	ZListView listView;
	private BidFailAdapter adapter;
	/**
	 * Page number sent as "begin"; BidFailListListener resets it to 1 or raises it by one.
	 */
	int page = 1;
	/**
	 * 0 replaces the list (first load and pull-to-refresh), 1 appends (load more); read by
	 * handleResponse and by UnsuccessBidHandler to pick which spinner to stop.
	 */
	int loadType = 0;
	View rootView;
	/**
	 * Holds only the most recent page, because handleResponse replaces it with the reply's DATA;
	 * the adapter keeps every row loaded so far.
	 */
	List<BidFailData.BidFailDetail> bidFailDetails = new ArrayList<BidFailData.BidFailDetail>();
	private BidFailData bidFailData = new BidFailData();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent and hidden until the first reply arrives; UnsuccessBidHandler
		// makes it visible. The error layout also makes it visible.
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.auc_progressbid, null);
		rootView.setVisibility(View.GONE);
		initView(rootView);
		// The first request goes out with the field defaults: page 1, loadType 0 and showLoading
		// true.
		loadData();
		return rootView;
	}

	protected void handleResponse(Message msg) {
		RequestManager.RequestResult request = (RequestManager.RequestResult) msg.obj;
		if (request.success) {
			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(request.data.toString());
				// A missing SUCCESS key throws JSONException, which is caught below; a false value
				// changes nothing, though the handler still stops the spinner.
				if (jsonObj.getBoolean("SUCCESS")) {
					// Cleared only after the reply reports success, so a failed refresh leaves the
					// old rows on screen.
					if (loadType == 0) {
						clearList();
					}
					bidFailData = GsonUtils.fromJson(jsonObj.toString(),
							BidFailData.class);
					// When DATA is absent, bidFailDetails is not replaced, and the handler judges
					// load-more on what it already holds; after clearList or onLoadMore that list
					// is empty.
					if (bidFailData != null && bidFailData.DATA != null) {
						bidFailDetails = bidFailData.DATA;
						updateAdapter();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// The fragment may be detached by the time the reply arrives, and then getResources
			// would throw, so the toast is skipped.
			if (getActivity() != null)
				ToastUtil.show(getActivity(),
						getResources().getString(R.string.notconnection));
		}
	}

	/**
	 * Appends instead of replacing; for a refresh this depends on clearList having emptied the
	 * adapter first.
	 */
	protected void updateAdapter() {
		adapter.addItems(bidFailDetails);
		adapter.notifyDataSetChanged();
	}

	final void loadData() {
		// With no network, nothing is sent and the error layout is shown instead.
		if (RequestManager.isNetworkAvailable(getActivity())) {
			AjaxParams params = new AjaxParams();
			params.put("user_id",AuctionConstants.pushAlias);
			// begin is sent the page number itself, not a row offset: page 3 sends begin=3 and
			// size=10.
			params.put("begin", page + "");
			params.put("size", PAGE_SIZE +"");
			// The reply is posted to handler as code 26, the only code UnsuccessBidHandler acts
			// on; showLoading is passed through unchanged.
			new RequestManager().getInstance().send(getActivity(),
					ApiUrls.UNSUCCESS_BID_URL, params,
					handler, RequestCodes.REQUEST_CODE_26, "未中标记录", showLoading);
		} else {
			showNetError();
		}
	}

	/**
	 * Makes the root visible, because it starts hidden, and shows only the error layout; its
	 * refresh_btn calls loadData again with the current page and loadType.
	 */
	private void showNetError() {
		rootView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Switches from the error layout back to the list; the handler calls it on every code 26
	 * reply, whether or not it succeeded.
	 */
	final void showList() {
		listView.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
	}

	private void initView(View rootView) {

		errorLayout = (LinearLayout) rootView.findViewById(R.id.neterror_lin);
		rootView.findViewById(R.id.refresh_btn).setOnClickListener(this);
		emptyView = (View) rootView.findViewById(R.id.view);

		listView = (ZListView) rootView.findViewById(R.id.listview);

		// 设置滚动条渐变
		listView.setScrollbarFadingEnabled(true);
		listView.setSelector(android.R.color.transparent);
		// 0 is View.SCROLLBARS_INSIDE_OVERLAY.
		listView.setScrollBarStyle(0);
		listView.setXListViewListener(new BidFailListListener(this));
		listView.setOnItemClickListener(this);
		// The list shows emptyView while the adapter has no rows.
		listView.setEmptyView(emptyView);
		adapter = new BidFailAdapter(getActivity());
		listView.setAdapter(adapter);
	}

	/**
	 * A field initializer runs when the fragment is constructed, so the handler already exists
	 * when onCreateView calls loadData.
	 */
	Handler handler = new UnsuccessBidHandler(this);


	/**
	 * true for the first load and for load-more, false for pull-to-refresh; the retry button
	 * reuses whatever value was set last.
	 */
	boolean showLoading = true;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh_btn:
			loadData();
			break;
		default:
			break;
		}

	}

	void updatePullLoadState(List<BidFailData.BidFailDetail> goodLists) {
		//返回的数据条数为0或小于请求的条数的时候，设置pullLoadEnable为false;
		if (goodLists.size() == 0 || goodLists.size() < PAGE_SIZE) {
			if (getActivity() != null) {
				listView.setPullLoadEnable(false);
			}
		}else {
			listView.setPullLoadEnable(true);
		}
	}
	
	/**
	 * notifyDataSetInvalidated makes the list drop its views for the old rows before the new page
	 * is added.
	 */
	private void clearList() {
		bidFailDetails.clear();
		adapter.clearItems();
		adapter.notifyDataSetInvalidated();
	}

	/**
	 * 
	 * 类描述:未中标记录Adapter
	 */
	private class BidFailAdapter extends ZListAdapter {

		/**
		 * Every row loaded so far, across pages, in the order the replies came; getCount and
		 * bindView both read from here.
		 */
		private List<BidFailData.BidFailDetail> items = new ArrayList<BidFailData.BidFailDetail>();
		private Bitmap bitmap = null;
		private Activity activity;
		private int itemWidth;
		private int itemHeight;

		public BidFailAdapter(Activity activity) {
			this.activity = activity;
			// Thumbnail size: 70 through DateUtil.dip2px, used for both width and height, so the
			// image is square.
			this.itemWidth = DateUtil.dip2px(activity, 70.0F);
			this.itemHeight = this.itemWidth;
		}

		public void addItems(List<BidFailData.BidFailDetail> bidFailDetails2) {
			if (items != null)
				items.addAll(bidFailDetails2);
		}

		public void clearItems() {
			if (items != null)
				items.clear();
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
			// The row position doubles as its id.
			return position;
		}

		@Override
		public int getSwipeViewId(int position) {
			return R.id.swipe_item;
		}

		@Override
		public View newView(int position, ViewGroup parent) {
			return activity.getLayoutInflater().inflate(
					R.layout.unsuccess_progressbid_item, parent, false);
		}

		@Override
		public void bindView(int position, View view) {

			ZSwipeItem swipeItem = (ZSwipeItem) view
					.findViewById(R.id.swipe_item);
			// Swiping is turned off, so these rows act as plain list items.
			swipeItem.setSwipeEnabled(false);
			TextView titleTv = (TextView) view.findViewById(R.id.bid_name_tv);
			TextView unbidPriceTv = (TextView) view
					.findViewById(R.id.unbid_price_tv);
			TextView myBidPricetv = (TextView) view
					.findViewById(R.id.mybid_price_tv);
			ImageView goodsImage = (ImageView) view
					.findViewById(R.id.bid_goods_iv);
			BidFailDetail bidFailDetail = this.items.get(position);

			titleTv.setText(bidFailDetail.auction_goods_name);
			unbidPriceTv.setText(bidFailDetail.done_price);
			myBidPricetv.setText(bidFailDetail.bid_record_bid_price);
			// 用Picasso加载logo
			Picasso.with(activity).cancelRequest(goodsImage);
			goodsImage.setImageResource(R.drawable.default_icon);
			if (!TextUtils.isEmpty(bidFailDetail.auction_goods_logo)) {
				// The field may hold several names separated by commas; only the first is shown,
				// added after BASE_URL and "/upload/pmGoods/".
				String[] logoStrings = bidFailDetail.auction_goods_logo
						.split(",");
				if (logoStrings != null && logoStrings.length > 0) {
					String logoPath = ApiUrls.BASE_URL
							+ "/upload/pmGoods/"
							+ logoStrings[0];
					// Resized to the square thumbnail size and center-cropped, with the default
					// icon shown both while loading and on error.
					Picasso.with(activity).load(logoPath)
							.placeholder(R.drawable.default_icon)
							.resize(itemWidth, itemHeight)
							.error(R.drawable.default_icon).centerCrop().into(goodsImage);
				}
			}

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BidFailDetail bidFaildetail = (BidFailDetail) parent
				.getItemAtPosition(position);
		// Tapping a row without auction_goods_id does nothing.
		if (!TextUtils.isEmpty(bidFaildetail.auction_goods_id)) {
			// Passes the goods name and id as extras, then plays the slide-in transition.
			Intent intent = new Intent(getActivity(), AuctionGoodsAc.class);
			intent.putExtra("Auction_Goods_Name",
					bidFaildetail.auction_goods_name);
			intent.putExtra("Auction_Goods_Id",
					bidFaildetail.auction_goods_id);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
		}
	}

}
