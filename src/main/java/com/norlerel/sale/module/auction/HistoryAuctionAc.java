/*
 * Shows past auctions as a paged list and opens an auction's own screen when a row is tapped.
 * onCreate hides the list, empty and error views and asks for a page; each reply reaches
 * onResultMessage through resultHandler, and a successful page is appended to auctionList and
 * passed to the adapter. pageBegin, loadedCount and PAGE_SIZE drive paging and decide whether
 * load-more stays available, while pull actions arrive through HistoryAuctionRefreshListener.
 */
package com.norlerel.sale.module.auction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.module.data.AuctionData;
import com.norlerel.sale.module.data.AuctionData.AuctionInfo;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.request.RequestManager.RequestResult;
import com.norlerel.sale.util.LogUtil;
import com.norlerel.sale.util.ToastUtil;
import com.norlerel.sale.ui.zlistview.ZListView;
import com.norlerel.sale.util.GsonUtils;
import com.norlerel.sale.util.InputMethodUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class HistoryAuctionAc extends Activity implements
		OnItemClickListener {

	String requestDate;

	private AuctionListAdapter adapter;
	ZListView listView;
	private LinearLayout errorLayout;
	private View emptyView;
	private ImageView titleLeftIv;
	private ImageView titleRightIv;
	private TextView titleTv;

	private AuctionData auctionData;
	List<AuctionInfo> auctionList = new ArrayList<AuctionData.AuctionInfo>();
	private static final int PAGE_SIZE = 10;
	int loadedCount = 0;
	/**
	 * Pages start at 1. onLoadMore increments before requesting, a failed load-more steps back, and
	 * onRefresh resets to 1.
	 */
	int pageBegin = 1;

	Handler resultHandler = new HistoryAuctionHandler(this);

	/**
	 * Runs for every reply. Parsing and appending happen only when SUCCESS is true; a false
	 * SUCCESS or a parse error shows nothing and falls through to the page step-back, as a failed
	 * transport does after its toast.
	 */
	protected void onResultMessage(Message msg) {//消息处理
		listView.setEmptyView(emptyView);
		RequestResult result = (RequestResult) msg.obj;
		if (result.success) {
			try {
				JSONObject jsonresult = new JSONObject(result.data.toString());
				Boolean succ = jsonresult.optBoolean("SUCCESS");
				if (succ) {
					auctionData = GsonUtils.fromJson(jsonresult.toString(), AuctionData.class);
					LogUtil.info("size:" + auctionList.size());
					updateList();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			ToastUtil.show(HistoryAuctionAc.this, getResources().getString(R.string.back_error));
		}
		// A page that didn't arrive is asked for again by the next load-more.
		if (loadedCount != 0) {
			pageBegin -= 1;
		}
	}

	/**
	 * For example, with pageBegin 2, a list of 17 items turns load-more off and a list of 20 keeps
	 * it on.
	 */
	void updateLoadEnable(List<AuctionInfo> list) {
		// Every earlier page was full, so the list falls short of pageBegin pages only when the last
		// page did.
		if (list.size() == 0 || list.size() < pageBegin * PAGE_SIZE) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auc_history);
		BaseApplication.getInstance().addActivity(this);
		InputMethodUtils.setAdjustResizeMode(this);
		initViews();
		requestHistory(requestDate);
	}

	private String currentDate() {
		SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd");
		String date = sfd.format(new Date());
		return date;
	}

	private void initViews() {
		titleLeftIv = (ImageView) findViewById(R.id.title_left_iv);
		titleRightIv = (ImageView) findViewById(R.id.title_right_iv);
		titleTv = (TextView) findViewById(R.id.title_mid_tv);

		titleLeftIv.setOnClickListener(clickListener);
		titleRightIv.setOnClickListener(clickListener);
		titleTv.setText("往期回顾");
		titleRightIv.setVisibility(View.GONE);

		errorLayout = (LinearLayout) findViewById(R.id.neterror_lin);
		findViewById(R.id.refresh_btn).setOnClickListener(clickListener);
		emptyView = findViewById(R.id.view);
		initListView();
		// All three views start hidden; showList and showError switch between the list and the
		// error view.
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
	}

	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.title_left_iv :
					onBackPressed();
					break;
				case R.id.refresh_btn :
					clearList();
					requestHistory(requestDate);
					break;
				default :
					break;
			}
		}
	};

	private void initListView() {
		listView = (ZListView) findViewById(R.id.listview);
		listView.setScrollbarFadingEnabled(true);
		listView.setPullFooter(false);
		listView.setSelector(android.R.color.transparent);
		listView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		listView.setXListViewListener(new HistoryAuctionRefreshListener(this));
		adapter = new AuctionListAdapter(this, auctionList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setEmptyView(emptyView);
	}

	/**
	 * Empties both the activity's list and the adapter's, so the next reply starts a fresh list.
	 */
	final void clearList() {
		auctionList.clear();
		adapter.clearList();
		adapter.notifyDataSetInvalidated();
	}

	/**
	 * Sends begin = pageBegin and size = 10; the reply is tagged REQUEST_CODE_10 and goes to
	 * resultHandler.
	 */
	protected void requestHistory(String requestdate) {
		AjaxParams param = new AjaxParams();
		param.put("begin", pageBegin + "");
		param.put("size", PAGE_SIZE + "");
		new RequestManager().getInstance().request(this, ApiUrls.AUCTION_LIST_URL, param, resultHandler,
				RequestCodes.REQUEST_CODE_10);
	}

	/**
	 * Appends the reply's ENDAUCTIONLIST to the end of auctionList, shows the empty view when the
	 * list is still empty, and gives the adapter the same list object.
	 */
	protected void updateList() {
		if (auctionData != null && auctionData.ENDAUCTIONLIST != null) {
			for (int i = 0; i < auctionData.ENDAUCTIONLIST.size(); i++) {
				auctionList.add(auctionData.ENDAUCTIONLIST.get(i));
			}
		}
		if (auctionList.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		}
		adapter.setList(auctionList);
		adapter.notifyDataSetChanged();
	}

	final void showError() {
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	final void showList() {
		listView.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the auction's list screen with its auction_id, sliding in from the right.
		AuctionInfo clicked = (AuctionInfo) parent.getItemAtPosition(position);
		Intent intent = new Intent(HistoryAuctionAc.this, AuctionListAc.class);
		intent.putExtra("AuctionId", clicked.auction_id);
		startActivity(intent);
		this.overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().removeActivity(this);
	}
}
