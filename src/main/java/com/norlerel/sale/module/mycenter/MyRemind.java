/*
 * Shows the signed-in user's reminders for announcements, auctions and auction goods in a
 * swipe-to-delete list, fetched a page at a time. Each request delivers its result through
 * responseHandler to handleResponse. List results (code 74) are parsed by addRemind into the
 * activity's reminds buffer, copied into the adapter by refreshAdapter, and the pull footer is set
 * from the page size. Deleting an item sends a request that turns that reminder's switches off
 * (codes 6, 43, 46), and a successful reply reloads the first page. listMode, pageBegin,
 * reloading, hasMore and showLoading are shared between the loaders and the response code.
 */
package com.norlerel.sale.module.mycenter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.base.CommonAc;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.module.data.M_MyRemindData;
import com.norlerel.sale.module.data.MsgData;
import com.norlerel.sale.module.data.MyRemindAuctionData;
import com.norlerel.sale.module.data.MyRemindGoodsData;
import com.norlerel.sale.module.data.ReadFlag;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.DateUtil;
import com.norlerel.sale.util.GsonUtils;
import com.norlerel.sale.util.InputMethodUtils;
import com.norlerel.sale.ui.zlistview.SwipeDragEdge;
import com.norlerel.sale.ui.zlistview.SwipeShowMode;
import com.norlerel.sale.ui.zlistview.ZListAdapter;
import com.norlerel.sale.ui.zlistview.ZListView;
import com.norlerel.sale.ui.zlistview.ZSwipeItem;
import com.norlerel.sale.util.LogUtil;
import com.norlerel.sale.util.StringUtil;
import com.norlerel.sale.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list screen; handleResponse and the adapter share the fields below, so a response is read
 * against the mode and page of the request that was sent.
 */
public class MyRemind extends CommonAc {
	int pageBegin = 1;// 开始条件
	int listMode = 0;// 0/1 - 刷新/加载更多
	/**
	 * Holds entries parsed from the current response before refreshAdapter appends them to the
	 * adapter's own list.
	 */
	ArrayList<M_MyRemindData> reminds = new ArrayList<M_MyRemindData>();
	private ZListView listView;
	private RemindAdapter adapter;
	private static final int PAGE_SIZE = 10;
	/**
	 * Set by loadRemindPage; when true the next list result keeps the earlier footer state instead
	 * of judging it from the page length.
	 */
	private boolean reloading = false;
	/**
	 * Whether the last normal page was full, which is reused when a reload finishes.
	 */
	private boolean hasMore = false;
	/**
	 * Passed to each list request as its show-loading flag.
	 */
	boolean showLoading = true;
	private View emptyView;
	/**
	 * Every request here is given this handler for its reply.
	 */
	private Handler responseHandler = new MyRemindHandler(this);

	/**
	 * With a failed request, the network-error view is shown only for code 1 or the list request,
	 * while the toast appears for any failed code. With a successful one, delete replies are
	 * handled first and return early; everything else is read by its STATE field.
	 */
	protected void handleResponse(RequestManager.RequestResult result, int requestCode) {
		if (!result.success) {

			if (requestCode == RequestCodes.REQUEST_CODE_1
					|| requestCode == RequestCodes.REQUEST_CODE_74) {
				showNetError();
			}
			ToastUtil.show(this, getResources().getString(R.string.notconnection));

		} else {
			// Codes 6, 43 and 46 are the three remind-off requests. On SUCCESS the paging state is
			// reset and page one is fetched again so the removed item disappears. A JSON parse
			// failure here falls through to the STATE handling below.
			if (requestCode == RequestCodes.REQUEST_CODE_6|| requestCode == RequestCodes.REQUEST_CODE_43|| requestCode == RequestCodes.REQUEST_CODE_46) {
				try {
					JSONObject json = new JSONObject(result.data.toString());
					if(json.optBoolean("SUCCESS")){
						listMode = 0;
						pageBegin = 1;
						showLoading = true;
						loadFirstPage();
					}
					ToastUtil.show(MyRemind.this, json.optString("MESSAGE"));
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				JSONObject json = new JSONObject(result.data.toString());
				String state = json.optString("STATE");
				hideNetError();
				// SEARCH_SUCCESS carries a DATA array; NO_QUERY means the server found nothing.
				if (state.equals("SEARCH_SUCCESS")) {
					handleRemindList(json,requestCode, json.optString("MESSAGE"));
				} else if (state.equals("NO_QUERY")) {
					// On the first page an empty result clears the list and shows the empty view;
					// on a later page it only closes the footer and stops further loading.
					if (pageBegin == 1) {
						initViews();
						listView.setEmptyView(emptyView);
						listView.stopRefresh();
					} else {
						listView.stopLoadMore();
						listView.setPullLoadEnable(false);
					}
				} else {
					// Any other STATE value is treated like a network failure.
					showNetError();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};
	/**
	 * Turns a successful list reply into adapter rows and updates the pull header or footer.
	 */
	private void handleRemindList(JSONObject json,int requestCode, String message) {
		JSONArray array  = null;
		// Only the list request (code 74) fills the array; for any other code it stays null and
		// nothing is added. The pull header or footer is stopped either way.
		if (requestCode == RequestCodes.REQUEST_CODE_74) {//全部
			// In refresh mode both the buffer and the adapter are cleared first, so the new page
			// replaces rather than extends what is shown.
			if (listMode == 0) {
				initViews();
			}
			array = json.optJSONArray("DATA");
		}
		// An empty or missing DATA array adds nothing and leaves the footer state unchanged.
		if (array != null && array.length() != 0) {
			LogUtil.log("length:" + array.length());
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject remindJaon = (JSONObject) array.get(i);
					addRemind(remindJaon,remindJaon.optString("REMIND_TYPE"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			refreshAdapter();
			updateLoadMoreState(array.length());
		}
		// Closes whichever pull indicator matches the mode that started the request.
		if (listMode == 0) {
			listView.stopRefresh();
		} else {
			listView.stopLoadMore();
		}
		
	}

	/**
	 * Registers with the application's activity list, which onDestroy undoes, and builds the list;
	 * data loading starts in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		InputMethodUtils.setAdjustResizeMode(this);
		initTitle();
		View contentView = LinearLayout.inflate(this, R.layout.auc_zlist, null);
		setContentView(contentView);
		// Must run before any response arrives, because the response code uses listView and
		// adapter without null checks.
		initListView();
	}

	/**
	 * Runs after onCreate and on each return to the screen, always in refresh mode from page one.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		listMode = 0;
		pageBegin = 1;
		showLoading = true;
		// When items are already shown, the reload asks for as many as are displayed; for example
		// 25 shown sends begin 1 and size 25, with reloading set so the footer keeps its previous
		// state.
		if (adapter != null && adapter.getCount() != 0) {
			loadRemindPage(1, adapter.getCount(), true);
		} else {
			loadFirstPage();
		}
	}

	/**
	 * Clears both lists together; refreshAdapter appends the whole buffer, so clearing only one of
	 * them would leave stale or repeated rows.
	 */
	private void initViews() {
		reminds.clear();
		adapter.clearReminds();
		adapter.notifyDataSetInvalidated();
	}

	private void initTitle() {
		setTitle(getResources().getString(R.string.myremind));
		setRightIcon(false, 0);
	}

	/**
	 * In the reloading case the flag is consumed and the footer restored from hasMore. Otherwise a
	 * page of 10 enables the footer and sets hasMore, while 7 items disable it.
	 */
	private void updateLoadMoreState(int resultLength) {
		if (reloading) {
			reloading = false;
			listView.setPullLoadEnable(hasMore);
		} else {
			if (resultLength < PAGE_SIZE) {
				hasMore = false;
				listView.setPullLoadEnable(false);
			} else {
				hasMore = true;
				listView.setPullLoadEnable(true);
			}
		}
	}

	/**
	 * Wires the list view, its empty view, refresh and item-click listeners, and the adapter.
	 */
	private void initListView() {
		emptyView = findViewById(R.id.view);
		listView = (ZListView) findViewById(R.id.listview);
		listView.setPullFooter(true);
		listView.setScrollbarFadingEnabled(true);
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_ee)));
		listView.setSelector(android.R.color.transparent);
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_ee)));
		listView.setDividerHeight(20);
		listView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		listView.setXListViewListener(new MyRemindRefreshListener(this));
		listView.setOnItemClickListener(new MyRemindItemClickListener(this));
		adapter = new RemindAdapter();
		listView.setAdapter(adapter);
	}

	/**
	 * Sends the list request with an explicit begin and size; unlike loadFirstPage it also records
	 * whether this is a reload.
	 */
	private void loadRemindPage(int bre, int pag, boolean reloading) {
		this.reloading = reloading;
		AjaxParams params = new AjaxParams();
		params.put("user_id",AuctionConstants.pushAlias);
		params.put("begin", bre + "");
		params.put("size", pag + "");
		new RequestManager().getInstance().send(this,ApiUrls.REMIND_ALL_CONF_URL,params,responseHandler,RequestCodes.REQUEST_CODE_74,
				"我的所有提醒接口",showLoading);
	}

	/**
	 * Asks for PAGE_SIZE items starting at pageBegin, leaving the reloading flag as it is.
	 */
	final void loadFirstPage() {
		AjaxParams params = new AjaxParams();
		params.put("user_id", AuctionConstants.pushAlias);
		params.put("begin", pageBegin + "");
		params.put("size", PAGE_SIZE + "");
		new RequestManager().getInstance().send(this,ApiUrls.REMIND_ALL_CONF_URL,params,responseHandler,RequestCodes.REQUEST_CODE_74,
				"我的所有提醒接口",showLoading);
	}

	/**
	 * Reloads from the current pageBegin with the loading indicator shown.
	 */
	@Override
	protected void onRefresh() {
		super.onRefresh();
		showLoading = true;
		loadFirstPage();
	}

	/**
	 * Appends every entry of the buffer to the adapter's list and redraws.
	 */
	private void refreshAdapter() {
		adapter.addReminds(reminds);
		adapter.notifyDataSetChanged();
	}

	// 添加一条提醒
	private void addRemind(JSONObject json,String type) {
		// REMIND_TYPE 1, 2 and 3 map the raw JSON with Gson to announcement, auction and goods
		// data respectively. Any other type still adds an entry, with none of those data fields
		// set by this method.
		M_MyRemindData remind = new M_MyRemindData();
		if("1".equals(type)){
			remind.REMIND_TYPE = "1";
			MsgData.MsgDataDetail announcemenData = GsonUtils.fromJson(
					json.toString(), MsgData.MsgDataDetail.class);
			remind.announcemenData = announcemenData;
		}
		else if("2".equals(type)){
			remind.REMIND_TYPE = "2";
			MyRemindAuctionData.MyRemindDataInfo auctionData =  GsonUtils.fromJson(json.toString(), MyRemindAuctionData.MyRemindDataInfo.class);
			remind.auctionData = auctionData;
		}
		else if("3".equals(type)){
			remind.REMIND_TYPE = "3";
			MyRemindGoodsData.MyRemindGoodsInfo goodsData = GsonUtils.fromJson(
					json.toString(), MyRemindGoodsData.MyRemindGoodsInfo.class);
			 remind.goodsData = goodsData;
		}
		reminds.add(remind);
	}

	/** 日期显示：今天、明天或月日 */
	private String formatRemindDate(String dateStr) {
		// An empty or null input returns an empty string.
		String result = "";
		if (!TextUtils.isEmpty(dateStr)) {
			Long now = (new Date()).getTime();
			// The day is formatted as yyyyMMdd and compared with today and tomorrow; matching
			// today means 今天, matching tomorrow means 明天, anything else shows month and day.
			String startTimeStr = DateUtil.formatDate(dateStr, "yyyyMMdd");
			String nowStr = DateUtil.formatDate(now + "", "yyyyMMdd");
			// Tomorrow is found by adding 86,400,000 ms to the current time, so a start time on
			// the next calendar day shows 明天 and one two days ahead falls to the month-day form.
			String tomorrowStr = DateUtil.formatDate(now + 24 * 60 * 60 * 1000L + "", "yyyyMMdd");
			if (startTimeStr.equals(nowStr)) {
				result = "今天";
			} else if (startTimeStr.equals(tomorrowStr)) {
				result = "明天";
			} else {
				result = DateUtil.formatDate(dateStr, "MM月dd日");
			}
		}
		return result;
	}

	/**
	 * Keeps its own row list, separate from the activity's buffer, and answers the list view from
	 * it.
	 */
	class RemindAdapter extends ZListAdapter {

		ArrayList<M_MyRemindData> reminds = new ArrayList<M_MyRemindData>();
		/**
		 * Opened once per adapter on annflag.db; its ReadFlag rows decide whether an announcement
		 * title is drawn as read.
		 */
		private FinalDb db = null;
		public RemindAdapter() {
			db = FinalDb.create(MyRemind.this,"annflag.db");
		}

		/**
		 * A null list is ignored; otherwise entries are appended, never replacing existing ones.
		 */
		public void addReminds(ArrayList<M_MyRemindData> list) {
			if (list != null) {
				reminds.addAll(list);
			}
		}

		public void clearReminds() {
			if (reminds != null) {
				reminds.clear();
			}
		}

		@Override
		public int getCount() {
			return reminds.size();
		}

		@Override
		public Object getItem(int position) {
			return reminds.get(position);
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
			View view = getLayoutInflater().inflate(R.layout.item_remind,parent, false);
			return view;
		}

		/**
		 * Each row is a ZSwipeItem pulled out from the right edge to show the delete control, then
		 * one of the three sections is filled by REMIND_TYPE; an unknown type fills none.
		 */
		@Override
		public void bindView(int position, View view) {
			ZSwipeItem zSwipeItem = ((ZSwipeItem) view.findViewById(R.id.swipe_item));
			zSwipeItem.setShowMode(SwipeShowMode.PullOut);
			zSwipeItem.setDragEdge(SwipeDragEdge.Right);
			// The delete listener gets the adapter, the row position and the swipe item.
			view.findViewById(R.id.ll).setOnClickListener(new MyRemindDeleteListener(this,position,zSwipeItem));
			String remindType = reminds.get(position).REMIND_TYPE;
			if ("1".equals(remindType)) { // 公告拼接
				bindAnnouncementItem(position, view);
			} else if ("2".equals(remindType)) { // 拍卖会加载
				bindAuctionItem(position, view);
			} else if("3".equals(remindType)){ // 拍品加载
				bindGoodsItem(position, view);
			}
		}

		// 删除我的提醒 时间提醒
		protected void onRemindClick(M_MyRemindData data) {
			// Sends the remind-off request matching the type; any type other than 1 or 2 goes to
			// the goods branch and reads goodsData. The reply arrives in handleResponse under code
			// 6, 43 or 46.
			String remindType = data.REMIND_TYPE;
			if("1".equals(remindType)){ // 公告删除时间提醒
				setAnnouncementRemind(data.announcemenData.announcement_id);
			}else if("2".equals(remindType)){ // 拍卖会删除时间提醒
				setAuctionRemind(data.auctionData.auction_id);
			}else{ // 拍品删除时间提醒
				setGoodsRemind(data.goodsData.auction_goods_id);
			}
	   }
		
		/** 
		 * 删除我的公告接口 
		 */
		private void setAnnouncementRemind(String announId) {
			// Sets both announcement switches to 0 and sends them as code 6.
			AjaxParams params = new AjaxParams();
			params.put("user_id",AuctionConstants.pushAlias);
			params.put("announcement_id",announId);
			params.put("remind_conf_assess_price_switch","0");
			params.put("remind_conf_auction_start_switch", "0");
			new RequestManager().getInstance().request(MyRemind.this,ApiUrls.REMIND_CONF_UPDATE_URL,params,responseHandler,RequestCodes.REQUEST_CODE_6);
		}
		
		/**
		 * Turns off the auction start and end reminders, reported back as code 43.
		 */
		private void setAuctionRemind(String auctionId) {
			AjaxParams params = new AjaxParams();
			params.put("user_id",AuctionConstants.pushAlias);
			params.put("auction_id",auctionId);
			params.put("remind_conf_auction_start_switch", "0");
			params.put("remind_conf_auction_end_switch", "0");
			new RequestManager().getInstance().request(MyRemind.this,ApiUrls.REMIND_CONF_AUCTION_URL,params,responseHandler,RequestCodes.REQUEST_CODE_43,
					"设置拍卖会提醒接口");
		}

		/**
		 * Turns off the goods start and end reminders, reported back as code 46.
		 */
		private void setGoodsRemind(String goodsId) {
			AjaxParams params = new AjaxParams();
			params.put("user_id", AuctionConstants.pushAlias);
			params.put("auction_goods_id", goodsId);
			params.put("remind_conf_goods_start_switch", "0");
			params.put("remind_conf_goods_end_switch", "0");
			new RequestManager().getInstance().request(MyRemind.this, ApiUrls.REMIND_CONF_UPDATE_GOODS_URL, params, responseHandler, RequestCodes.REQUEST_CODE_46,
					"删除我的拍品提醒接口");
		}

		/**
		 * Shows only the goods section and fills it from goodsData.
		 */
		private void bindGoodsItem(int position, View view) {
			setItemVisibility(View.GONE,View.GONE,View.VISIBLE,view);
			TextView name_tv = (TextView) view.findViewById(R.id.goods_name_tv);
			TextView assese_tv = (TextView) view.findViewById(R.id.goods_assessprice_tv);
			TextView low_tv = (TextView) view.findViewById(R.id.goods_lowprice_tv);
			TextView date_tv = (TextView) view.findViewById(R.id.goods_starttime_tv);
			TextView en_tv = (TextView) view.findViewById(R.id.goods_entrust_tv);
			ImageView unimg = (ImageView) view.findViewById(R.id.goods_goods_iv);
			MyRemindGoodsData.MyRemindGoodsInfo goodsData = reminds.get(position).goodsData;
			// With null goodsData the goods section stays visible but its views keep whatever they
			// held before.
			if (goodsData != null) {

				name_tv.setText(goodsData.auction_goods_name);
				assese_tv.setText(goodsData.auction_goods_assess_price);
				low_tv.setText(goodsData.auction_goods_low_price);
				// 拍品时间
				if ("0".equals(goodsData.auction_goods_state)) {
					date_tv.setTextColor(getResources().getColor(R.color.color_announcement_green));
					date_tv.setText(
							DateUtil.formatDate(goodsData.auction_goods_start_time, "MM月dd日 HH:mm 开始"));
				} else {
					date_tv.setTextColor(getResources().getColor(R.color.color_announcement_red));
					date_tv.setText(
							DateUtil.formatDate(goodsData.auction_goods_end_time, "MM月dd日 HH:mm 结束"));
				}
				

				// 委托
				if (!TextUtils.isEmpty(goodsData.auction_goods_responsible_party)) {
					en_tv.setVisibility(View.VISIBLE);
					en_tv.setText(goodsData.auction_goods_responsible_party);
				} else {
					en_tv.setVisibility(View.GONE);
				}
				name_tv.setTextColor(Color.parseColor("#f55533"));
				loadImage(goodsData.auction_goods_logo, unimg,3);
			}
		}
		private void bindAuctionItem(int position, View view) {
			setItemVisibility(View.GONE,View.VISIBLE,View.GONE,view);
			TextView name_tv = (TextView) view.findViewById(R.id.auc_name_tv);
			TextView date_tv = (TextView) view.findViewById(R.id.auc_date_tv);
			TextView acv_tv = (TextView) view.findViewById(R.id.auc_entrust_tv);
			ImageView unimg = (ImageView) view.findViewById(R.id.auc_goods_iv);
			MyRemindAuctionData.MyRemindDataInfo auctionData = reminds.get(position).auctionData;
			// The image is sized to the 680:283 ratio even when auctionData is null.
			DateUtil.resizeByRatio(unimg, 680, 283);
			if (auctionData != null) {

				name_tv.setText(auctionData.auction_name);
				// 拍卖会时间
				bindAuctionTime(auctionData.auction_state, auctionData.auction_start_time,
						auctionData.auction_end_time, date_tv);
				// 拍卖会委托
				if (!TextUtils.isEmpty(auctionData.acution_entrust)) {
					acv_tv.setVisibility(View.VISIBLE);
					acv_tv.setText(auctionData.acution_entrust);
				} else {
					acv_tv.setVisibility(View.GONE);
				}
				name_tv.setTextColor(Color.parseColor("#f55533"));
				loadImage(auctionData.auction_exploded_view, unimg,2);

			}
		}

		/**
		 * Shows only the announcement section. Titles whose ReadFlag row is set are drawn grey,
		 * otherwise dark. Show type 1 fills the date, time and description parts; show type 2
		 * shows the date and time plus the image frame.
		 */
		@SuppressWarnings("deprecation")
		private void bindAnnouncementItem(int position, View view) {
			setItemVisibility(View.VISIBLE,View.GONE,View.GONE,view);
			
			TextView name_tv = (TextView) view.findViewById(R.id.ann_name_tv);
			TextView type_tv = (TextView) view.findViewById(R.id.ann_type_tv);
			TextView date_tv = (TextView) view.findViewById(R.id.ann_date_tv);
			TextView time_tv = (TextView) view.findViewById(R.id.ann_time_tv);
			ImageView unimg = (ImageView) view.findViewById(R.id.ann_goods_iv);
			LinearLayout time_ll = (LinearLayout) view.findViewById(R.id.ann_time_lin);
			LinearLayout type_ll = (LinearLayout) view.findViewById(R.id.ann_type_lin);
			FrameLayout type_fra = (FrameLayout) view.findViewById(R.id.ann_fra);

			MsgData.MsgDataDetail announcemenData = reminds.get(position).announcemenData;
			name_tv.setText(StringUtil.formatText(announcemenData.announcement_name));
			// 转义双引号，避免拼接的查询条件被破坏
			List ifread = db.findAllByWhere(ReadFlag.class,
					" announcement_id=\"" + String.valueOf(announcemenData.announcement_id).replace("\"", "\"\"") + "\"");
			// Only the first matching row is consulted.
			if (ifread != null && ifread.size() > 0 && ((ReadFlag) ifread.get(0)).isFlag()) {
				name_tv.setTextColor(Color.parseColor("#aaaaaa"));
				type_tv.setTextColor(Color.parseColor("#aaaaaa"));
			} else {
				name_tv.setTextColor(Color.parseColor("#444444"));
				type_tv.setTextColor(Color.parseColor("#888888"));
			}
			name_tv.setTextColor(Color.parseColor("#f55533"));
			// 公告上半部分
			if ("1".equals(announcemenData.announcement_show_type)) {
				// Without a start time the date and time views are not touched at all.
				if (!TextUtils.isEmpty(announcemenData.announcement_auction_start_time)) {
					date_tv.setText(formatRemindDate(announcemenData.announcement_auction_start_time));
					// Outside type 2 shows the assessment end time followed by 结束; any other value
					// shows the start time followed by 开始.
					if ("2".equals(announcemenData.announcement_system_outside_type)) {
						time_tv.setText(DateUtil.formatDate(
								announcemenData.announcement_assess_price_endtime, "HH:mm结束"));
					} else {
						time_tv.setText(DateUtil.formatDate(
								announcemenData.announcement_auction_start_time, "HH:mm开始"));
					}
					
						date_tv.setBackgroundDrawable(
								getResources().getDrawable(R.drawable.item_timedate_greenbg));
						time_tv.setBackgroundDrawable(
								getResources().getDrawable(R.drawable.item_timenull_greenbg));
						time_tv.setTextColor(getResources().getColor(R.color.color_announcement_green));
				}
				// An empty description hides the whole description row.
				if (TextUtils.isEmpty(announcemenData.announcement_auction_describe)) {
					type_ll.setVisibility(View.GONE);
				} else {
					type_ll.setVisibility(View.VISIBLE);
					type_tv.setText(announcemenData.announcement_auction_describe);
				}
				type_fra.setVisibility(View.GONE);
			}
			// 公告下半部分
			else if ("2".equals(announcemenData.announcement_show_type)) {
				if (!TextUtils.isEmpty(announcemenData.announcement_auction_start_time)) {
					date_tv.setText(formatRemindDate(announcemenData.announcement_auction_start_time));
					if ("2".equals(announcemenData.announcement_system_outside_type)) {
						time_tv.setText(DateUtil.formatDate(
								announcemenData.announcement_assess_price_endtime, "HH:mm结束"));
					} else {
						time_tv.setText(DateUtil.formatDate(
								announcemenData.announcement_auction_start_time, "HH:mm开始"));
					}
				}
				type_ll.setVisibility(View.GONE);
				type_fra.setVisibility(View.VISIBLE);
				// Only show type 2 loads an image for announcements.
				DateUtil.resizeByRatio(unimg, 680, 283);
				loadImage(announcemenData.announcement_logo, unimg,1);
			}
		}

		/**
		 * State 0 shows the start time in green; any other or empty state shows the end time in
		 * red.
		 */
		private void bindAuctionTime(String auctionState, String startTime, String endTime,
				TextView date_tv) {
			if (!TextUtils.isEmpty(auctionState) && "0".equals(auctionState)) {
				date_tv.setTextColor(getResources().getColor(R.color.color_announcement_green));
				date_tv.setText(DateUtil.formatDate(startTime, "MM月dd日 HH:mm 开始"));
			} else {
				date_tv.setTextColor(Color.parseColor("#f55533"));
				date_tv.setText(DateUtil.formatDate(endTime, "MM月dd日 HH:mm 结束"));
			}
		}

		/**
		 * 加载图片
		 * 
		 * @param imgname
		 *            图片名称，多个时取第一个
		 * @param imageView
		 *            显示图片的控件
		 * @param imgType
		 *            1 公告，2 拍卖会，3 拍品
		 */
		private void loadImage(String imgname, ImageView imageView,int imgType) {
			// An empty name is swapped for a fixed non-empty string before the URL is built.
			if (TextUtils.isEmpty(imgname)) {
				imgname = "https://www.baidu.com/";
			}
			// With several comma-separated names only the first is loaded.
			if (imgname.contains(",")) {
				String[] conimag = imgname.split(",");
				imgname = conimag[0];
			}
			switch (imgType) {
			case 1: {
					// 图片规格为680*283
					int imageWidth = BaseApplication.screenWidth
							- DateUtil.dip2px(MyRemind.this, 20);
					// Width is the screen width minus 20 dp and height keeps 680:283; for example
					// a 1080 px screen at density 3 gives 1080 − 60 = 1020 wide and 1020 × 283 /
					// 680 = 424.5, truncated to 424.
					int imageHeight = (int) (imageWidth * 283.0F / 680.0F);
					String url = ApiUrls.BASE_URL+"/upload/"+imgname;
					LogUtil.log("我的提醒公告路径"+url);
					Picasso.with(MyRemind.this).load(url).resize(imageWidth, imageHeight)
							.placeholder(R.drawable.show_m1).centerInside().error(R.drawable.show_m1).into(imageView);
				}
				break;

			case 2: { // 拍卖会图片
					int imagewidth = BaseApplication.screenWidth - DateUtil.dip2px(MyRemind.this, 20);
					int imageheight = (int) (imagewidth * 283.0F / 680.0F); // 拍卖会的图片规格为680*283
					String url = ApiUrls.BASE_URL + "/upload/auction/" + imgname;
					LogUtil.log("我的提醒拍卖会图片路径"+url);
					Picasso.with(MyRemind.this).load(url).placeholder(R.drawable.show_m1).resize(imagewidth, imageheight).centerInside()
							.error(R.drawable.show_m1).into(imageView);

				}
				break;
				case 3: {
					// Goods thumbnails are a 70 dp square, center-cropped, with their own
					// placeholder and error drawable.
					int imageWidth = DateUtil.dip2px(MyRemind.this, 70);
					int imageHeight = imageWidth;
					String url = ApiUrls.BASE_URL + "/upload/pmGoods/" + imgname;
					LogUtil.log("我的提醒拍品图片路径"+url);
					Picasso.with(MyRemind.this).load(url).placeholder(R.drawable.default_icon).centerCrop().resize(imageWidth, imageHeight)
							.error(R.drawable.default_icon).into(imageView);
				}
				default:
					break;
			}
		}

		/**
		 * The three values apply to the announcement, auction and goods sections in that order;
		 * each bind method passes exactly one VISIBLE.
		 */
		private void setItemVisibility(int i, int j, int k,View view) {
			view.findViewById(R.id.in_announcement).setVisibility(i);
			view.findViewById(R.id.in_auction).setVisibility(j);
			view.findViewById(R.id.in_goods).setVisibility(k);
		}
	}

	/**
	 * Removes the activity from the application's list, matching the registration in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().removeActivity(this);
	}
}
