/*
 * Drives the search screen: each text change from CustomSearch stores the keyword and, when
 * non-empty, posts a search request whose reply SearchHandler parses into msgData before calling
 * showResults. showResults swaps the start panel for the results panel and fills the announcement
 * list and goods grid, or shows a no-data text when both lists are empty. Clearing the text
 * returns to the start panel. Tapping an announcement records a ReadFlag in annflag.db, which
 * AnnouncementAdapter reads when binding rows, then opens an auction list or announcement detail.
 */
package com.norlerel.sale.module.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.module.announcement.AnnouncementDetailAc;
import com.norlerel.sale.module.auction.AuctionListAc;
import com.norlerel.sale.module.data.MsgData;
import com.norlerel.sale.module.data.ReadFlag;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.ui.CustomSearch;
import com.norlerel.sale.ui.MGridview;
import com.norlerel.sale.ui.MListview;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.http.AjaxParams;

public class SearchAc extends Activity implements View.OnTouchListener,
		AdapterView.OnItemClickListener, CustomSearch.SearchWatcher {

	private CustomSearch customSearch;
	private View searchView;
	private ImageView backIcon;
	private RelativeLayout initLayout;
	private LinearLayout goodnoticeLayout;
	private LinearLayout commonLayout;
	private LinearLayout resultLayout;
	private LinearLayout stateLayout;
	private ImageView annMoreIcon;
	private ImageView goodsMoreIcon;
	private TextView annMoreText;
	private TextView goodsMoreText;
	private RelativeLayout progressLayout;
	private MListview announcementList;
	private MGridview goodsGrid;
	private AnnouncementAdapter announcementAdapter;
	private GoodsAdapter goodsAdapter;
	private ScrollView scrollView;

	private TextView headerText;
	private TextView footerText;
	private TextView noDataText;
	/**
	 * Package-visible so SearchClickListener can read the current input text.
	 */
	EditText searchEdit;
	/**
	 * Written by SearchHandler on each successful reply, then read by showResults.
	 */
	MsgData msgData;// 用于存放服务端返回的本地化数据包装对像
	private List<MsgData.AnnouncemenData> announcements = new ArrayList<MsgData.AnnouncemenData>();// 通告列表数据
	private List<MsgData.AuctionGoodData> auctionGoods = new ArrayList<MsgData.AuctionGoodData>();// 拍品列表数据

	private String keyword = "";// 搜索关键字

	/**
	 * Opened on the same annflag.db file as AnnouncementAdapter, so flags saved in onItemClick
	 * show as read colours on later binds.
	 */
	private FinalDb db = null;

	/**
	 * Both are built during field initialisation with this activity, before onCreate, and only
	 * store the reference; SearchHandler is created on the main thread, so its messages run there
	 * and may touch views.
	 */
	Handler handler = new SearchHandler(SearchAc.this);
	View.OnClickListener clickListener = new SearchClickListener(SearchAc.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auc_search);
		BaseApplication.getInstance().addActivity(this);

		db = FinalDb.create(SearchAc.this, "annflag.db");

		// initViews must come first, because initAdapters attaches adapters and listeners to the
		// list and grid that initViews looks up.
		initViews();
		initAdapters();

	}

	/**
	 * 展示结果
	 */
	protected void showResults() {
		// && binds tighter than ||, so there is no data when msgData is null or when both the
		// announcement and goods lists are null or empty; one non-empty list is enough to show
		// results.
		if (msgData == null
				|| (msgData.AnnouncemenData == null || msgData.AnnouncemenData.size() == 0)
				&& (msgData.AuctionGoodData == null || msgData.AuctionGoodData.size() == 0)) {
			showNoData();
		} else {
			noDataText.setVisibility(View.GONE);
			initLayout.setVisibility(View.GONE);
			commonLayout.setVisibility(View.GONE);
			goodnoticeLayout.setVisibility(View.VISIBLE);
			// The goods adapter keeps this same list object while the announcement adapter copies
			// entries in; either list may be null here, which both adapters treat as empty.
			announcements = msgData.AnnouncemenData;
			auctionGoods = msgData.AuctionGoodData;
			announcementAdapter.clearAnnouncements();
			// Invalidated after clearing so the list drops old rows before the new ones are added
			// and announced.
			announcementAdapter.notifyDataSetInvalidated();
			announcementAdapter.addAnnouncements(announcements);
			announcementAdapter.notifyDataSetChanged();
			goodsAdapter.setGoods(auctionGoods);
			goodsAdapter.notifyDataSetChanged();
		}
	}

	private void showNoData() {
		noDataText.setVisibility(View.VISIBLE);
		initLayout.setVisibility(View.GONE);
		commonLayout.setVisibility(View.GONE);
		goodnoticeLayout.setVisibility(View.GONE);
	}

	/**
	 * 初始化两个列表的适配器
	 *
	 */
	private void initAdapters() {
		// Passes the activity's handler, so replies to requests made by the adapter arrive in
		// SearchHandler.
		announcementAdapter = new AnnouncementAdapter(this, handler, "1");
		goodsAdapter = new GoodsAdapter(this);
		goodsGrid.setAdapter(goodsAdapter);
		announcementList.setAdapter(announcementAdapter);
		announcementList.setOnItemClickListener(this);
		goodsGrid.setOnItemClickListener(new GoodsItemClickListener(SearchAc.this));
	}

	/**
	 * 初始化ui组件
	 *
	 */
	private void initViews() {

		customSearch = (CustomSearch) findViewById(R.id.customsearch);
		customSearch.setExternalOnClickListener(clickListener);
		customSearch.setWatch(this);
		searchView = customSearch.getloacalVeiw();

		backIcon = (ImageView) searchView.findViewById(R.id.img_back);
		searchEdit = (EditText) searchView.findViewById(R.id.et);

		initLayout = (RelativeLayout) findViewById(R.id.search_init_rl);
		goodnoticeLayout = (LinearLayout) findViewById(R.id.auc_goodnotice_lin);
		commonLayout = (LinearLayout) findViewById(R.id.common_lin);
		annMoreIcon = (ImageView) findViewById(R.id.annoucment_more_iv);
		goodsMoreIcon = (ImageView) findViewById(R.id.goods_more_iv);
		annMoreText = (TextView) findViewById(R.id.annoucment_more_tv);
		goodsMoreText = (TextView) findViewById(R.id.goods_more_tv);

		backIcon.setOnClickListener(clickListener);
		annMoreIcon.setOnClickListener(clickListener);
		goodsMoreIcon.setOnClickListener(clickListener);
		annMoreText.setOnClickListener(clickListener);
		goodsMoreText.setOnClickListener(clickListener);
		noDataText = (TextView) findViewById(R.id.nodata_tv);
		announcementList = (MListview) findViewById(R.id.listview);
		goodsGrid = (MGridview) findViewById(R.id.gridview);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		scrollView.setOnTouchListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 通过搜索拍品，通告数据后显示搜索结果
	 *
	 */
	protected void showResultState() {
		progressLayout.setVisibility(View.GONE);
		stateLayout.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 通告列表的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {

		MsgData.AnnouncemenData announcementData = (MsgData.AnnouncemenData) adapter
				.getItemAtPosition(position);
		TextView vNameTextView = (TextView) v
				.findViewById(R.id.announcement_name_tv);
		TextView vTypeTextView = (TextView) v.findViewById(R.id.goods_type_tv);
		// Row colours are set straight away because the adapter reads the read flag only when a
		// row is bound again.
		vNameTextView.setTextColor(Color.parseColor("#aaaaaa"));
		vTypeTextView.setTextColor(Color.parseColor("#aaaaaa"));
		ReadFlag model = new ReadFlag(announcementData.announcement_id, true);
		db.save(model);

		// Type "1" opens the auction list only when an auction_id exists; type "2" opens the
		// detail screen with From "2"; any other type is only marked read.
		if ("1".equals(announcementData.announcement_type)) {

			if (!TextUtils.isEmpty(announcementData.auction_id)) {
				Intent intent = new Intent(this, AuctionListAc.class);
				intent.putExtra("AuctionId", announcementData.auction_id);
				startActivity(intent);
			}
		} else if ("2".equals(announcementData.announcement_type)) {
			Intent intent = new Intent(this, AnnouncementDetailAc.class);
			intent.putExtra("ID", announcementData.announcement_id);
			intent.putExtra("From", "2");
			startActivity(intent);
			this.overridePendingTransition(R.anim.in_to_right,
					R.anim.out_to_left);
		}

	}

	protected void requestSearch() {
		// Sends the current keyword with begin "0" and size "2"; the reply comes back to
		// SearchHandler under REQUEST_CODE_18, and since nothing cancels an earlier request, the
		// last reply handled sets what is shown.
		AjaxParams params = new AjaxParams();
		params.put("keyword", keyword);
		params.put("begin", "0");
		params.put("size", "2");
		new RequestManager().getInstance().request(ApiUrls.SEARCH_URL, params,
				handler, RequestCodes.REQUEST_CODE_18);
	}

	@Override
	public void onBackPressed() {
		// finish() is called instead of super so the custom slide-out transition can be applied;
		// SearchClickListener reuses this for the back icon.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onSearchTextChanged(String s) {
		// Stored before the check so requestSearch sends this exact text; an empty text shows the
		// start panel and hides the others without sending a request.
		keyword = s;
		if (!TextUtils.isEmpty(s))
			requestSearch();
		else {
			initLayout.setVisibility(View.VISIBLE);
			noDataText.setVisibility(View.GONE);
			commonLayout.setVisibility(View.GONE);
			goodnoticeLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		((InputMethodManager) (SearchAc.this
				.getSystemService(Context.INPUT_METHOD_SERVICE)))
				.hideSoftInputFromWindow(customSearch.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Touches on the scroll view hide the keyboard on finger release; returning false lets the
		// scroll view still scroll.
		switch (event.getAction()) {

		case MotionEvent.ACTION_UP:
			((InputMethodManager) (SearchAc.this
					.getSystemService(Context.INPUT_METHOD_SERVICE)))
					.hideSoftInputFromWindow(customSearch.getWindowToken(), 0);
			break;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate.
		BaseApplication.getInstance().removeActivity(this);
	}
}
