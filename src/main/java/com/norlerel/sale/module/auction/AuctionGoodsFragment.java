/*
 * Shows the header of one auction lot: name, deposit and reserve prices, bid count, start or end
 * time, a bid button that changes with the lot's state, and an image banner. A detail request
 * posts its reply to handler, and AuctionGoodsHandler2 parses it into goodsData and then calls
 * showGoods and loadBanner. AuctionGoodsReceiver2 listens for two broadcasts and edits goodsData
 * and the bid count in place. The root view stays hidden until a successful reply. The public
 * setters only touch views, so they need onCreateView to have run bindViews first.
 */
package com.norlerel.sale.module.auction;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.module.data.AuctionGOODSRemindData;
import com.norlerel.sale.module.data.AuctionGoodsData;
import com.norlerel.sale.module.data.AuctionListData;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.LogUtil;
import com.norlerel.sale.ui.bannerview.BannerAdapter;
import com.norlerel.sale.ui.bannerview.CircleFlowIndicator;
import com.norlerel.sale.ui.bannerview.ViewFlow;
import com.norlerel.sale.util.DateUtil;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

public class AuctionGoodsFragment extends Fragment {
	View rootView;
	// 商品名
	private TextView goodsNameTv;
	/**
	 * Package-private because AuctionGoodsReceiver2 writes the count into it directly.
	 */
	TextView bidCountTv;
	private TextView bidPriceTv;
	// 结束时间
	private TextView endTimeTv;
	// 价格
	private TextView bestPriceTv;
	private TextView assessPriceTv;
	private TextView lowPriceTv;
	// 拍卖方式
	private TextView auctionMethodTv;
	// 委托方
	private TextView responsiblePartyTv;
	private TextView statusLabelTv;
	private TextView contentTv;
	private TextView setClockTv;
	private ImageView setClockIv;
	private ImageView callIconIv;
	private LinearLayout setClockLayout;
	private TextView bidButton;
	private ViewFlow viewFlow;
	private CircleFlowIndicator flowIndicator;
	private LinearLayout bidInfoLayout;
	private TextView goodsStatusTv;
	private View lineView;
	/**
	 * Parsed detail reply: set by AuctionGoodsHandler2 and changed in place by
	 * AuctionGoodsReceiver2. It is null until the first successful reply, and the getters below
	 * return empty strings until then.
	 */
	AuctionGoodsData goodsData;
	AuctionGOODSRemindData remindData;
	/**
	 * Registered in onCreateView and unregistered in onDestroy, so each created view registers it
	 * once.
	 */
	private BroadcastReceiver goodsReceiver = new AuctionGoodsReceiver2(this);

	/**
	 * Receives the detail request result under REQUEST_CODE_12, the only code AuctionGoodsHandler2
	 * handles.
	 */
	Handler handler = new AuctionGoodsHandler2(this);

	/**
	 * Starts as the id from the fragment arguments, and showGoods overwrites it with the id in the
	 * reply. AuctionGoodsReceiver2 matches broadcast ids against it.
	 */
	String goodsId;
	/**
	 * Window root that showGoods searches for the bid button by id, so the search covers the whole
	 * window rather than only rootView.
	 */
	private View decorView;
	private AuctionListData.AuctionListInfo listInfo;
	private int goodsIndex;
	private int positionIndex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent and hidden; AuctionGoodsHandler2 makes it visible only after a
		// reply whose SUCCESS flag is true.
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.auction_auctiongoods_fra, null);
		rootView.setVisibility(View.GONE);
		decorView = getActivity().getWindow().getDecorView();
		// The arguments must be set and carry this key, because there is no null check.
		goodsId = getArguments().getString("auction_goods_id");
		registerGoodsReceiver();
		bindViews(rootView);
		// Must run after bindViews, which assigns viewFlow.
		setupBannerSize();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	private void setupBannerSize() {
		// The cast requires the banner's parent in the layout to be a FrameLayout.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewFlow.getLayoutParams();
		layoutParams.width = BaseApplication.screenWidth;
		// Keeps a 16:8 ratio, so a 1080-pixel-wide screen gives a 540-pixel-high banner.
		layoutParams.height = (int) (8 * BaseApplication.screenWidth / 16f);
		viewFlow.setLayoutParams(layoutParams);
	}

	private void registerGoodsReceiver() {
		LogUtil.log("拍品详情处注册广播");
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.norlerel.sale.module.auction.AuctionListAc");
		filter.addAction("com.norlerel.sale.module.auction.AuctionGoodsFra");
		getActivity().registerReceiver(goodsReceiver, filter);
	}

	public void loadGoods(String goodsId) {
		AjaxParams params = new AjaxParams();
		params.put("auction_goods_id", goodsId);
		// Shows nothing itself: the reply arrives later on handler with REQUEST_CODE_12.
		new RequestManager().getInstance().request(getActivity(), ApiUrls.AUCTION_GOODS_DETAIL_URL, params, handler,
				RequestCodes.REQUEST_CODE_12);
	}

	/**
	 * Maps auction_goods_state to the screen. "0" is not started, "1" is open for bids, "2" is
	 * closed with a winning price, and any other value is shown as unsold. A null argument changes
	 * nothing.
	 */
	public void showGoods(AuctionGoodsData goodsData) {
		if (goodsData != null) {
			// Adopts the reply's id so later broadcasts are matched against the server value.
			goodsId = goodsData.DATA.auction_goods_id;
			String status = goodsData.DATA.auction_goods_state;
			// Not started: the start time is shown in blue in place of the end time, and the bid
			// button is disabled.
			if ("0".equals(status)) {
				bidPriceTv.setVisibility(View.INVISIBLE);
				bidCountTv.setVisibility(View.INVISIBLE);
				contentTv.setVisibility(View.INVISIBLE);
				String startTime = DateUtil.formatDate(goodsData.DATA.auction_goods_start_time, "MM月dd日 HH:mm 开始");
				endTimeTv.setText(startTime);
				endTimeTv.setTextColor(Color.parseColor("#499fff"));
				// The button is looked up again on every call, and showGoods may run again after a
				// broadcast.
				TextView button = (TextView) decorView.findViewById(R.id.payassess_prise_tv);
				button.setText("未开始");
				button.setBackgroundResource(R.drawable.auctingoods_white_bg);
				button.setTextColor(Color.parseColor("#499fff"));
				button.setClickable(false);

			} else if ("1".equals(status)) {
				bidPriceTv.setVisibility(View.INVISIBLE);
				bidCountTv.setText(goodsData.DATA.count);
				bidCountTv.setTextColor(Color.parseColor("#f55533"));
				String endTime = DateUtil.formatDate(goodsData.DATA.auction_goods_end_time, "MM月dd日 HH:mm 结束");
				endTimeTv.setText(endTime);
				endTimeTv.setTextColor(Color.parseColor("#f55533"));
				TextView button = (TextView) decorView.findViewById(R.id.payassess_prise_tv);
				button.setText("投标");
				button.setBackgroundResource(R.drawable.auctingoods_orage_bg);
				button.setTextColor(Color.parseColor("#ffffff"));
				button.setClickable(true);

			} else if ("2".equals(status)) {
				bidPriceTv.setVisibility(View.VISIBLE);
				bidPriceTv.setText("中标价:" + goodsData.DATA.bid_record_bid_price + "元");
				bidCountTv.setText(goodsData.DATA.count);
				bidCountTv.setTextColor(Color.parseColor("#444444"));
				String endTime = DateUtil.formatDate(goodsData.DATA.auction_goods_end_time, "MM月dd日 HH:mm 结束");
				endTimeTv.setText(endTime);
				TextView button = (TextView) decorView.findViewById(R.id.payassess_prise_tv);
				button.setText("已结束");
				button.setBackgroundResource(R.drawable.auctingoods_white_bg);
				button.setTextColor(Color.parseColor("#444444"));
				button.setClickable(false);
				callIconIv.setImageResource(R.drawable.cal_end);
				setClockLayout.setClickable(false);
				setClockTv.setText("已结束");
				setClockIv.setImageResource(R.drawable.clock_unclickable);

			} else {
				bidPriceTv.setVisibility(View.INVISIBLE);
				bidCountTv.setVisibility(View.INVISIBLE);
				String endTime = DateUtil.formatDate(goodsData.DATA.auction_goods_end_time, "yyyy-MM-dd HH:mm 结束");
				endTimeTv.setText(endTime);
				contentTv.setText("流拍");
				TextView button = (TextView) decorView.findViewById(R.id.payassess_prise_tv);
				button.setText("已结束");
				button.setBackgroundResource(R.drawable.auctingoods_white_bg);
				button.setTextColor(Color.parseColor("#444444"));
				button.setClickable(false);
				callIconIv.setImageResource(R.drawable.cal_end);
				setClockLayout.setClickable(false);
				setClockTv.setText("已结束");
				setClockIv.setImageResource(R.drawable.clock_unclickable);

			}
			// Filled in for every state after the state branch.
			goodsNameTv.setText(goodsData.DATA.auction_goods_name);
			assessPriceTv.setText("保证金: " + goodsData.DATA.auction_goods_assess_price + "元");
			lowPriceTv.setText("底价: " + goodsData.DATA.auction_goods_low_price + "元");
			// An empty method or entrust value leaves whatever text the view already had.
			if (!TextUtils.isEmpty(goodsData.DATA.auction_goods_auction_method)) {
				auctionMethodTv.setText(goodsData.DATA.auction_goods_auction_method);
			}
			if (!TextUtils.isEmpty(goodsData.DATA.acution_entrust)) {
				responsiblePartyTv.setText(goodsData.DATA.acution_entrust);
			}
		}
	}

	/**
	 * With isbid false, the bid block and its divider are hidden. Otherwise both are shown with
	 * the user's price, and the status text changes only when goodsStatus is non-empty.
	 */
	public void showBidResult(boolean isbid, String myprice, String goodsStatus) {
		if (!isbid) {
			bidInfoLayout.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
		} else {
			bidInfoLayout.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.VISIBLE);
			bestPriceTv.setText("我的投标价:" + myprice + "元");
			if (!TextUtils.isEmpty(goodsStatus)) {
				goodsStatusTv.setText(goodsStatus);
			}
		}
	}

	/** A new bid record (JSON as the records tab receives it) adds one to the shown bid count. */
	public void updateRecord(String record) {
		if (goodsData != null && goodsData.DATA != null && !TextUtils.isEmpty(record)) {
			// Parses the stored count and adds one: "5" becomes "6". The new value is written back
			// so later broadcast comparisons use it.
			goodsData.DATA.count = String.valueOf(Integer.parseInt(goodsData.DATA.count) + 1);
			bidCountTv.setText(goodsData.DATA.count);
		}
	}

	/**
	 * Changes only the text, not goodsData.DATA.count. Later comparisons in AuctionGoodsReceiver2
	 * and updateRecord still start from the stored count.
	 */
	public void setBidCount(String count) {
		bidCountTv.setText(count);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.log("注销拍品详情处广播");
		// Skips unregistering when the fragment is already detached from its activity.
		if (getActivity() != null) {
			getActivity().unregisterReceiver(goodsReceiver);
		}
	}


	/**
	 * Returns an empty string until the first successful reply has set goodsData.
	 */
	public String getAssessPrice() {

		return goodsData == null ? "" : goodsData.DATA.auction_goods_assess_price;
	}

	public String getLowPrice() {
		return goodsData == null ? "" : goodsData.DATA.auction_goods_low_price;
	}

	public String getGoodsName() {
		return goodsData == null ? "" : goodsData.DATA.auction_goods_name;
	}

	public void setRemindState(boolean isClick) {
		// bindViews' setOnClickListener makes the row clickable, and showGoods turns that off for
		// closed or unsold lots, so their "已结束" label is never overwritten here.
		if (setClockLayout.isClickable()) {
			if (isClick) {
				setClockTv.setText("已设置");
				setClockIv.setImageResource(R.drawable.time_clock_selected);
			} else {
				setClockTv.setText("设置提醒");
				setClockIv.setImageResource(R.drawable.time_clock_nomal);
			}
		}

	}

	public void setRemindData(AuctionGOODSRemindData remindData) {
		this.remindData = remindData;
	}

	private void bindViews(View rootView) {
		goodsNameTv = (TextView) rootView.findViewById(R.id.auction_goods_name_tv);
		bidPriceTv = (TextView) rootView.findViewById(R.id.bid_price_tv);
		bidCountTv = (TextView) rootView.findViewById(R.id.bid_count_tv);

		endTimeTv = (TextView) rootView.findViewById(R.id.auction_goods_end_time_tv);

		assessPriceTv = (TextView) rootView.findViewById(R.id.auction_goods_assess_price_tv);
		lowPriceTv = (TextView) rootView.findViewById(R.id.auction_goods_low_price_tv);
		assessPriceTv = (TextView) rootView.findViewById(R.id.auction_goods_assess_price_tv);
		responsiblePartyTv = (TextView) rootView.findViewById(R.id.auction_goods_responsible_party_tv);
		auctionMethodTv = (TextView) rootView.findViewById(R.id.auction_goods_auction_method_tv);

		contentTv = (TextView) rootView.findViewById(R.id.content_tv);
		setClockTv = (TextView) rootView.findViewById(R.id.set_clock_tv);
		setClockIv = (ImageView) rootView.findViewById(R.id.set_clock_iv);

		callIconIv = (ImageView) rootView.findViewById(R.id.call_icon_iv);
		setClockLayout = (LinearLayout) rootView.findViewById(R.id.set_clocktime_lin);

		// This is the same id that showGoods looks up through decorView.
		bidButton = (TextView) rootView.findViewById(R.id.payassess_prise_tv);
		bidButton.setOnClickListener(clickListener);
		callIconIv.setOnClickListener(clickListener);
		setClockLayout.setOnClickListener(clickListener);

		viewFlow = (ViewFlow) rootView.findViewById(R.id.viewflow);
		// Asks the parent not to intercept touch events, so horizontal swipes reach the banner.
		viewFlow.getParent().requestDisallowInterceptTouchEvent(true);
		flowIndicator = (CircleFlowIndicator) rootView.findViewById(R.id.viewflowindic);

		bidInfoLayout = (LinearLayout) rootView.findViewById(R.id.lin);
		bestPriceTv = (TextView) rootView.findViewById(R.id.best_price_tv);
		goodsStatusTv = (TextView) rootView.findViewById(R.id.goods_status_tv);
		lineView = rootView.findViewById(R.id.view_line);

	}

	/**
	 * Field initializers run when the fragment is constructed, before onCreateView, so this is
	 * already set when bindViews attaches it.
	 */
	View.OnClickListener clickListener = new AuctionGoodsClickListener(this);

	/**
	 * Returns without touching the banner when the reply has no image names.
	 */
	void loadBanner(final AuctionGoodsData goodsData) {
		if (goodsData == null || goodsData.DATA == null || goodsData.DATA.auction_goods_logo == null
				|| goodsData.DATA.auction_goods_logo.length == 0) {
			return;
		}
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < goodsData.DATA.auction_goods_logo.length; i++) {
			// Each image name is appended to BASE_URL under "/upload/pmGoods/".
			String url = ApiUrls.BASE_URL + "/upload/pmGoods/" + goodsData.DATA.auction_goods_logo[i];
			list.add(url);
		}

		BannerAdapter bannerAdapter = new BannerAdapter(getActivity(), list, null, null, null, false);
		viewFlow.setAdapter(bannerAdapter.setLoop(true));
		// The side buffer equals the image count.
		viewFlow.setmSideBuffer(goodsData.DATA.auction_goods_logo.length);
		viewFlow.setFlowIndicator(flowIndicator);
		// Auto-advances every 4500 ms.
		viewFlow.setTimeSpan(4500);
		// Starts far into the looped range at a multiple of the image count: 3 images start at
		// position 3000.
		viewFlow.setSelection(goodsData.DATA.auction_goods_logo.length * 1000);
		viewFlow.startAutoFlow();
	}

}
