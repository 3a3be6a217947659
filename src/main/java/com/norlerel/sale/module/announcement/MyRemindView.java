/*
 * Builds and drives a pull-to-refresh list of the user's reminders. Each reminder is an
 * announcement, an auction or an auction goods item, and each kind is drawn by its own sub-layout
 * inside a shared row. createView must run first: it inflates the layout, wires the list listeners
 * and creates the adapter that every later step uses. loadCurrentPage requests a page, and the
 * reply comes back through the handler into handleResponse. handleResponse parses each JSON item
 * into dataList and appends that page to the adapter. Swiping a row and tapping it switches that
 * reminder off on the server; a successful reply broadcasts the change and reloads from page one.
 */
package com.norlerel.sale.module.announcement;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

public class MyRemindView {
	Activity activity;
	@SuppressWarnings("unused")
	private View rootView, emptyView;
	private final static int PAGE_SIZE = 10;
	private RemindAdapter adapter;
	private ZListView listView;
	/**
	 * Page number sent as the "begin" parameter; reset to 1 on refresh and after a reminder is
	 * switched off, and incremented by RemindLoadListener on load-more.
	 */
	int pageNo = 1;
	public int loadType = 0;//0为刷新，1为加载
	/**
	 * Holds only the items parsed from the latest reply. refreshAdapter appends it to the adapter,
	 * so it must be emptied before each new page, or earlier rows would be added a second time.
	 */
	ArrayList<M_MyRemindData> dataList = new ArrayList<M_MyRemindData>();
	/**
	 * Id of the reminder last switched off in onRemindClicked, sent in the broadcast once the
	 * server confirms the change.
	 */
	private String selectedId = "";
	private int selectedType = 0;//0公告，1拍卖会，2拍品
	/**
	 * Passed to RequestManager.send as its loading flag: pull-to-refresh sets it false, while
	 * load-more and the reload after a reminder is switched off set it true.
	 */
	boolean showLoading = true;

	/**
	 * Unlike dataList, the adapter's items accumulate across pages. Every row inflates one layout
	 * holding all three kinds of sub-view, and bindView shows only the one that matches
	 * REMIND_TYPE.
	 */
	class RemindAdapter extends ZListAdapter {

		ArrayList<M_MyRemindData> items = new ArrayList<M_MyRemindData>();
		private FinalDb db = null;

		public RemindAdapter() {
			// This local database holds ReadFlag rows per announcement; bindAnnouncementView
			// queries it to choose read or unread colours.
			db = FinalDb.create(activity, "annflag.db");
		}

		public void addItems(ArrayList<M_MyRemindData> data) {
			if (data != null) {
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

		public ArrayList<M_MyRemindData> getItems() {
			return items;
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
			View itemView = activity.getLayoutInflater().inflate(
					R.layout.item_remind, parent, false);
			return itemView;
		}

		/**
		 * Rows are recycled, so each bind sets the swipe mode, drag edge and click listener again,
		 * giving the listener the current position and swipe item.
		 */
		@Override
		public void bindView(int position, View convertView) {
			ZSwipeItem swipeItem = (ZSwipeItem) convertView
					.findViewById(R.id.swipe_item);
			swipeItem.setShowMode(SwipeShowMode.PullOut);
			swipeItem.setDragEdge(SwipeDragEdge.Right);
			convertView.findViewById(R.id.ll).setOnClickListener(
					new ItemClickListener(this, position, swipeItem));
			String typeString = items.get(position).REMIND_TYPE;
			if ("1".equals(typeString)) {
				bindAnnouncementView(position, convertView);
			} else if ("2".equals(typeString)) {
				bindAuctionView(position, convertView);
			} else if ("3".equals(typeString)) {
				bindGoodsView(position, convertView);
			}
		}

		/**
		 * Sends the request that switches off the server-side reminder for the row's kind and
		 * remembers its id and kind code (0, 1 or 2) for broadcastRemindSetting. Any REMIND_TYPE
		 * other than 1 or 2 takes the goods branch. The reply reaches handleResponse under request
		 * code 6, 43 or 46.
		 */
		protected void onRemindClicked(M_MyRemindData data) {
			String remind_type = data.REMIND_TYPE;
			if ("1".equals(remind_type)) {
				updateAnnouncementRemind(data.announcemenData.announcement_id);
				selectedId = data.announcemenData.announcement_id;
				selectedType = 0;
			} else if ("2".equals(remind_type)) {
				updateAuctionRemind(data.auctionData.auction_id);
				selectedId = data.auctionData.auction_id;
				selectedType = 1;
			} else {
				deleteGoodsRemind(data.goodsData.auction_goods_id);
				selectedId = data.goodsData.auction_goods_id;
				selectedType = 2;
			}
		}

		/**
		 * 删除公告
		 * 
		 * @param announcement_id
		 */
		private void updateAnnouncementRemind(String announcement_id) {
			// Both announcement switches are sent as "0", which turns the reminder off;
			// handleResponse sees the reply as REQUEST_CODE_6.
			AjaxParams params = new AjaxParams();
			params.put("user_id", AuctionConstants.pushAlias);
			params.put("announcement_id", announcement_id);
			params.put("remind_conf_assess_price_switch", "0");
			params.put("remind_conf_auction_start_switch", "0");

			new RequestManager().getInstance().request(activity,
					ApiUrls.REMIND_CONF_UPDATE_URL, params, handler,
					RequestCodes.REQUEST_CODE_6);
		}

		/**
		 * 删除拍卖会
		 * 
		 * @param auction_id
		 */
		private void updateAuctionRemind(String auction_id) {
			// Both auction switches are sent as "0"; the reply arrives as REQUEST_CODE_43.
			AjaxParams params = new AjaxParams();
			params.put("user_id", AuctionConstants.pushAlias);
			params.put("auction_id", auction_id);
			params.put("remind_conf_auction_start_switch", "0");
			params.put("remind_conf_auction_end_switch", "0");
			new RequestManager().getInstance().request(activity,
					ApiUrls.REMIND_CONF_AUCTION_URL, params, handler,
					RequestCodes.REQUEST_CODE_43, "设置拍卖会提醒接口");
		}

		/**
		 * 删除拍品
		 * 
		 * @param auction_id
		 */
		private void deleteGoodsRemind(String auction_id) {
			// Sends the goods id with both goods switches at "0"; the reply arrives as
			// REQUEST_CODE_46.
			AjaxParams params = new AjaxParams();
			params.put("user_id", AuctionConstants.pushAlias);
			params.put("auction_goods_id", auction_id);
			params.put("remind_conf_goods_start_switch", "0");
			params.put("remind_conf_goods_end_switch", "0");
			new RequestManager().getInstance().request(activity,
					ApiUrls.REMIND_CONF_UPDATE_GOODS_URL, params, handler,
					RequestCodes.REQUEST_CODE_46, "删除我的拍品提醒接口");
		}

		private void bindGoodsView(int position, View rootView) {
			// 8 is View.GONE and 0 is View.VISIBLE, so only the goods sub-layout is shown.
			setTypeVisibility(8, 8, 0, rootView);
			TextView goodsTextView = (TextView) rootView
					.findViewById(R.id.goods_name_tv);
			TextView assessPriceTextView = (TextView) rootView
					.findViewById(R.id.goods_assessprice_tv);
			TextView lowPriceTextView = (TextView) rootView
					.findViewById(R.id.goods_lowprice_tv);
			TextView timeTextView = (TextView) rootView
					.findViewById(R.id.goods_starttime_tv);
			ImageView goodsImageView = (ImageView) rootView
					.findViewById(R.id.goods_goods_iv);
			TextView entrustTextView = (TextView) rootView
					.findViewById(R.id.goods_entrust_tv);
			// 设置内容为items.get(position);
			MyRemindGoodsData.MyRemindGoodsInfo goodsInfo = items.get(position).goodsData;
			if (goodsInfo != null) {
				goodsTextView.setText(goodsInfo.auction_goods_name);
				assessPriceTextView.setText(goodsInfo.auction_goods_assess_price);
				lowPriceTextView.setText(goodsInfo.auction_goods_low_price);
				// State "0" shows the start time in green; every other state shows the end time in
				// red.
				if ("0".equals(goodsInfo.auction_goods_state)) {
					timeTextView.setTextColor(activity.getResources().getColor(
							R.color.color_announcement_green));
					timeTextView.setText(DateUtil.formatDate(
							goodsInfo.auction_goods_start_time, "MM月dd日 HH:mm 开始"));
				} else {
					timeTextView.setTextColor(activity.getResources().getColor(
							R.color.color_announcement_red));
					timeTextView.setText(DateUtil.formatDate(
							goodsInfo.auction_goods_end_time, "MM月dd日 HH:mm 结束"));
				}
				// Visibility is set both ways because the row may be recycled from one that showed
				// an entrust label.
				if (!TextUtils.isEmpty(goodsInfo.auction_goods_responsible_party)) {
					entrustTextView.setVisibility(View.VISIBLE);
					entrustTextView
							.setText(goodsInfo.auction_goods_responsible_party);
				} else {
					entrustTextView.setVisibility(View.GONE);
				}
				goodsTextView
						.setTextColor(Color.parseColor("#f55533"));
				loadImage(goodsInfo.auction_goods_logo, goodsImageView, 3);
			}
		}

		private void bindAuctionView(int position, View rootView) {
			setTypeVisibility(8, 0, 8, rootView);
			TextView nameTextView = (TextView) rootView
					.findViewById(R.id.auc_name_tv);
			TextView timeTextView = (TextView) rootView
					.findViewById(R.id.auc_date_tv);
			ImageView goodsImageView = (ImageView) rootView
					.findViewById(R.id.auc_goods_iv);
			TextView auc_entrustTextView = (TextView) rootView
					.findViewById(R.id.auc_entrust_tv);
			// 设置内容为items.get(position);
			MyRemindAuctionData.MyRemindDataInfo auctionInfo = items
					.get(position).auctionData;
			// The image box uses the same 680:283 ratio that loadImage uses when it resizes
			// auction pictures.
			DateUtil.resizeByRatio(goodsImageView, 680, 283);
			if (auctionInfo != null) {
				nameTextView.setText(auctionInfo.auction_name);
				setAuctionTime(auctionInfo.auction_state,
						auctionInfo.auction_start_time,
						auctionInfo.auction_end_time, timeTextView);
				if (!TextUtils.isEmpty(auctionInfo.acution_entrust)) {
					auc_entrustTextView.setVisibility(View.VISIBLE);
					auc_entrustTextView.setText(auctionInfo.acution_entrust);
				} else {
					auc_entrustTextView.setVisibility(View.GONE);
				}
				nameTextView
						.setTextColor(Color.parseColor("#f55533"));
				loadImage(auctionInfo.auction_exploded_view, goodsImageView, 2);
			}
		}

		/**
		 * Show type "1" renders a text row with date badges and an optional description. Show type
		 * "2" renders a picture with the date text and no description. Any other show type sets
		 * only the title and its colours.
		 */
		private void bindAnnouncementView(int position, View convertView) {
			// 显示公告icon
			setTypeVisibility(0, 8, 8, convertView);
			TextView nameTextView = (TextView) convertView
					.findViewById(R.id.ann_name_tv);
			TextView auctionTypeTextView = (TextView) convertView
					.findViewById(R.id.ann_type_tv);
			TextView timeDateTextView = (TextView) convertView
					.findViewById(R.id.ann_date_tv);
			TextView timeTextView = (TextView) convertView
					.findViewById(R.id.ann_time_tv);
			ImageView goodsImageView = (ImageView) convertView
					.findViewById(R.id.ann_goods_iv);
			LinearLayout timeLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.ann_time_lin);
			LinearLayout typeLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.ann_type_lin);
			FrameLayout imageFrameLayout = (FrameLayout) convertView
					.findViewById(R.id.ann_fra);
			MsgData.MsgDataDetail announcement = items.get(position).announcemenData;
			// 标题
			nameTextView.setText(StringUtil.formatText(announcement.announcement_name));
			// 设置内容
			// 已读、未读
			// 转义双引号，防止拼接的查询条件被破坏
			String announcementId = String.valueOf(announcement.announcement_id)
					.replace("\"", "\"\"");
			// Only the first matching ReadFlag is consulted; no match, or a false flag, counts as
			// unread.
			List<ReadFlag> list = db.findAllByWhere(ReadFlag.class,
					" announcement_id=\"" + announcementId + "\"");
			if (list != null && list.size() > 0 && list.get(0).isFlag()) {
				// 已读
				nameTextView
						.setTextColor(Color.parseColor("#aaaaaa"));
				auctionTypeTextView
						.setTextColor(Color.parseColor("#aaaaaa"));
			} else {
				// 未读
				nameTextView
						.setTextColor(Color.parseColor("#444444"));
				auctionTypeTextView
						.setTextColor(Color.parseColor("#888888"));
			}
			// 显示类型：1-类型；2-图片
			nameTextView.setTextColor(Color.parseColor("#f55533"));
			if ("1".equals(announcement.announcement_show_type)) {
				if (!TextUtils.isEmpty(announcement.announcement_auction_start_time)) {
					// formatRemindDate turns the start time into a today, tomorrow or month-day
					// label.
					timeDateTextView
							.setText(formatRemindDate(announcement.announcement_auction_start_time));
					// When the system-outside type is "2", the time label shows the assess-price
					// end time; otherwise it shows the auction start time.
					if ("2".equals(announcement.announcement_system_outside_type))
						timeTextView
								.setText(DateUtil
										.formatDate(
												announcement.announcement_assess_price_endtime,
												"HH:mm结束"));
					else
						timeTextView
								.setText(DateUtil
										.formatDate(
												announcement.announcement_auction_start_time,
												"HH:mm开始"));
					timeDateTextView.setBackgroundDrawable(activity
							.getResources().getDrawable(
									R.drawable.item_timedate_greenbg));
					timeTextView.setBackgroundDrawable(activity.getResources()
							.getDrawable(R.drawable.item_timenull_greenbg));
					timeTextView.setTextColor(activity.getResources().getColor(
							R.color.color_announcement_green));
				}
				if (TextUtils.isEmpty(announcement.announcement_auction_describe))
					typeLinearLayout.setVisibility(View.GONE);
				else {
					typeLinearLayout.setVisibility(View.VISIBLE);
					auctionTypeTextView
							.setText(announcement.announcement_auction_describe);
				}
				imageFrameLayout.setVisibility(View.GONE);
			} else if ("2".equals(announcement.announcement_show_type)) {
				if (!TextUtils.isEmpty(announcement.announcement_auction_start_time)) {
					timeDateTextView
							.setText(formatRemindDate(announcement.announcement_auction_start_time));
					if ("2".equals(announcement.announcement_system_outside_type))
						timeTextView
								.setText(DateUtil
										.formatDate(
												announcement.announcement_assess_price_endtime,
												"HH:mm结束"));
					else
						timeTextView
								.setText(DateUtil
										.formatDate(
												announcement.announcement_auction_start_time,
												"HH:mm开始"));
				}
				typeLinearLayout.setVisibility(View.GONE);
				imageFrameLayout.setVisibility(View.VISIBLE);
				DateUtil.resizeByRatio(goodsImageView, 680, 283);
				loadImage(announcement.announcement_logo, goodsImageView, 1);
			}
		}

		/**
		 * Uses the same rule as goods rows: state "0" gives the start time in green, and any other
		 * or empty state gives the end time in the accent colour.
		 */
		private void setAuctionTime(String auction_state,
				String auction_start_time, String auction_end_time,
				TextView timeTextView) {
			if (!TextUtils.isEmpty(auction_state)
					&& "0".equals(auction_state)) {
				timeTextView.setTextColor(activity.getResources().getColor(
						R.color.color_announcement_green));
				timeTextView.setText(DateUtil.formatDate(auction_start_time,
						"MM月dd日 HH:mm 开始"));
			} else {
				timeTextView.setTextColor(Color.parseColor("#f55533"));
				timeTextView.setText(DateUtil.formatDate(auction_end_time,
						"MM月dd日 HH:mm 结束"));
			}
		}

		/**
		 * 不同类型加载不同图片
		 * 
		 * @param image_url
		 *            图片地址
		 * @param imageView
		 * @param type
		 *            1公告，2拍卖会，3拍品
		 */
		private void loadImage(String image_url, ImageView imageView, int type) {
			// Each kind has its own upload folder and size. Types 1 and 2 fill the screen width
			// less 20dp at a 680:283 ratio: if 20dp is 60px on a 1080px screen, the width is 1020
			// and the height is 1020*283/680 = 424 pixels. Type 3 is a 70dp square, cropped to
			// fill. Any other type leaves the view untouched.
			String url = "";
			// An empty address is replaced by a fixed fallback before the upload path is built.
			if (TextUtils.isEmpty(image_url))
				image_url = "https://www.baidu.com/";
			// Only the first of a comma-separated list of pictures is used; for example,
			// "a.jpg,b.jpg" loads "a.jpg".
			if (image_url.contains(","))
				image_url = image_url.split(",")[0];
			switch (type) {
			case 1:
				int width1 = BaseApplication.screenWidth - DateUtil.dip2px(activity, 20);
				url = ApiUrls.BASE_URL + "/upload/" + image_url;
				LogUtil.log("我的提醒公告路径" + url);
				Picasso.with(activity).load(url)
						.resize(width1, (int) (width1 * 283f / 680f))
						.placeholder(R.drawable.show_m1).centerInside()
						.error(R.drawable.show_m1).into(imageView);
				break;
			case 2:
				int width2 = BaseApplication.screenWidth
						- DateUtil.dip2px(activity, 20);
				url = ApiUrls.BASE_URL + "/upload/auction/" + image_url;
				LogUtil.log("我的提醒拍卖会图片路径" + url);
				Picasso.with(activity).load(url)
						.placeholder(R.drawable.show_m1)
						.resize(width2, (int) (width2 * 283f / 680f))
						.centerInside().error(R.drawable.show_m1)
						.into(imageView);
				break;
			case 3:
				int width3 = DateUtil.dip2px(activity, 70);
				url = ApiUrls.BASE_URL + "/upload/pmGoods/" + image_url;
				LogUtil.log("我的提醒拍品图片路径" + url);
				Picasso.with(activity).load(url)
						.placeholder(R.drawable.default_icon).centerCrop()
						.resize(width3, width3).error(R.drawable.default_icon)
						.into(imageView);
				break;
			}
		}

		/**
		 * Arguments are View visibility constants, applied in order to the announcement, auction
		 * and goods sub-layouts.
		 */
		private void setTypeVisibility(int announcement, int auction, int goods,
				View rootView) {
			rootView.findViewById(R.id.in_announcement).setVisibility(
					announcement);
			rootView.findViewById(R.id.in_auction).setVisibility(auction);
			rootView.findViewById(R.id.in_goods).setVisibility(goods);

		}
	}

	/**
	 * Request replies are delivered here; RemindHandler passes the message's what as the request
	 * code and its obj as the result.
	 */
	private Handler handler = new RemindHandler(this);

	/**
	 * A failed request only shows a no-connection toast. Replies to the switch-off requests (codes
	 * 6, 43, 46) are handled first and return after their toast. If such a reply cannot be parsed,
	 * control falls through to the list parsing below.
	 */
	protected void handleResponse(RequestManager.RequestResult result, int flag) {
		// Every reply ends a pull-to-refresh or load-more in progress.
		listView.stopRefresh();
		listView.stopLoadMore();
		if (!result.success)
			ToastUtil.show(activity,
					activity.getResources().getString(R.string.notconnection));
		else {
			if (flag == RequestCodes.REQUEST_CODE_6
					|| flag == RequestCodes.REQUEST_CODE_43
					|| flag == RequestCodes.REQUEST_CODE_46)
				try {
					JSONObject obj = new JSONObject(result.data.toString());
					// On success the change is broadcast and the list reloads from page one with
					// the loading indicator, so the removed row disappears. The server message is
					// shown in either case.
					if (obj.optBoolean("SUCCESS")) {
						LogUtil.log("obj:" + obj.toString());
						broadcastRemindSetting();
						loadType = 0;
						pageNo = 1;
						showLoading = true;
						loadCurrentPage();
					}
					ToastUtil.show(activity, obj.optString("MESSAGE"));
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			JSONObject obj;
			try {
				obj = new JSONObject(result.data.toString());
				String string = obj.optString("STATE");
				// SEARCH_SUCCESS carries a page of items and NO_QUERY means there are none; any
				// other STATE leaves the list unchanged.
				if (string.equals("SEARCH_SUCCESS"))
					loadListResponse(obj, flag, obj.optString("MESSAGE"));
				else if (string.equals("NO_QUERY"))// 没有数据
					// only a load-more keeps the shown rows; a reload that finds none empties the list
					if (adapter != null && loadType == 1) {
						listView.setPullLoadEnable(false);
						listView.setNoMoreData();
					} else {
						clearList();
						listView.setEmptyView(emptyView);
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handles only the all-reminders reply (code 74). A refresh empties the list first. Each DATA
	 * element becomes an item, and an element that throws JSONException is skipped. An empty or
	 * missing DATA array adds nothing and leaves the load-more state as it was.
	 */
	private void loadListResponse(JSONObject obj, int flag, String message) {
		if (flag == RequestCodes.REQUEST_CODE_74) {// 我的提醒接口
			if (loadType == 0)
				clearList();
			JSONArray dataArray = obj.optJSONArray("DATA");
			if (dataArray != null && dataArray.length() != 0) {
				for (int i = 0; i < dataArray.length(); i++) {
					// 添加我的提醒项
					JSONObject itemObject;
					try {
						itemObject = (JSONObject) dataArray.get(i);
						addRemindItem(itemObject,
								itemObject.optString("REMIND_TYPE"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// 更新Adapter
				refreshAdapter();
				// 更新加载更多状态
				updatePullLoadState(dataArray.length());
				if (loadType == 0)
					listView.stopRefresh();
				else
					listView.stopLoadMore();
			}
		}
	}

	/**
	 * 修改提醒成功，发送广播更改列表
	 */
	private void broadcastRemindSetting() {
		// Receivers of this action get Action 0, the reminder id and the kind code from
		// selectedType (0 announcement, 1 auction, 2 goods).
		Intent intent = new Intent("com.norlerel.sale.module.auction.RemindTimeSetting");
		intent.putExtra("Action", 0);
		intent.putExtra("ID", selectedId);
		intent.putExtra("Brodcast_Type", selectedType);
		activity.sendBroadcast(intent);
	}

	/**
	 * 更新加载更多状态
	 * 
	 * @param pageSize
	 */
	private void updatePullLoadState(int pageSize) {
		// A short page means the server has no more items. For example, 7 items disables
		// load-more. Exactly 10 keeps it on, and the NO_QUERY reply to the next request then turns
		// it off.
		if (pageSize < PAGE_SIZE) {// 判断是否还有更多
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
	}

	/**
	 * 更新Adapter
	 */
	private void refreshAdapter() {
		// Appends only the latest page held in dataList; items already in the adapter stay where
		// they are.
		adapter.addItems(dataList);
		adapter.notifyDataSetChanged();
	}

	/**
	 * An unknown type still adds a row, but with no REMIND_TYPE and no payload, so bindView
	 * draws nothing for it.
	 */
	private void addRemindItem(JSONObject itemObject, String typeString) {
		M_MyRemindData data = new M_MyRemindData();
		if ("1".equals(typeString)) {// 公告提醒
			data.REMIND_TYPE = "1";
			// Gson parses the whole item object into the payload field for its kind, and only that
			// field is set.
			data.announcemenData = GsonUtils.fromJson(itemObject.toString(),
					MsgData.MsgDataDetail.class);
		} else if ("2".equals(typeString)) {// 拍卖会提醒
			data.REMIND_TYPE = "2";
			data.auctionData = GsonUtils.fromJson(itemObject.toString(),
					MyRemindAuctionData.MyRemindDataInfo.class);
		} else if ("3".equals(typeString)) {// 拍品提醒
			data.REMIND_TYPE = "3";
			data.goodsData = GsonUtils.fromJson(itemObject.toString(),
					MyRemindGoodsData.MyRemindGoodsInfo.class);
		}
		dataList.add(data);
	}

	public MyRemindView(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Must be called before any page is loaded, since bindViews creates the list and adapter that
	 * responses and clearList rely on.
	 */
	public View createView() {
		rootView = activity.getLayoutInflater().inflate(R.layout.auc_zlist,
				null);
		bindViews(rootView);
		return rootView;
	}

	/**
	 * Installs the refresh and row-click listeners that drive paging and navigation, then attaches
	 * a new adapter.
	 */
	private void bindViews(View rootView) {
		emptyView = rootView.findViewById(R.id.view);
		listView = (ZListView) rootView.findViewById(R.id.listview);
		listView.setPullFooter(true);
		listView.setScrollbarFadingEnabled(true);
		listView.setDivider(new ColorDrawable(activity.getResources().getColor(
				R.color.color_ee)));
		listView.setSelector(android.R.color.transparent);
		listView.setDivider(new ColorDrawable(activity.getResources().getColor(
				R.color.color_ee)));
		listView.setDividerHeight(20);
		listView.setScrollBarStyle(android.view.View.SCROLLBARS_INSIDE_OVERLAY);
		listView.setXListViewListener(new RemindLoadListener(this));
		listView.setOnItemClickListener(new RemindItemClickListener(this));
		adapter = new RemindAdapter();
		listView.setAdapter(adapter);
	}

	/**
	 * 加载当前页
	 */
	public void loadCurrentPage() {
		requestRemindPage(pageNo, PAGE_SIZE);
	}

	/**
	 * Sends the page number as "begin" and the page size as "size". The loading flag comes from
	 * showLoading, and the reply reaches handleResponse as REQUEST_CODE_74.
	 */
	public void requestRemindPage(int pageNo, int pageSize) {
		AjaxParams params = new AjaxParams();
		params.put("user_id", AuctionConstants.pushAlias);
		params.put("begin", pageNo + "");
		params.put("size", pageSize + "");
		new RequestManager().getInstance().send(activity,
				ApiUrls.REMIND_ALL_CONF_URL, params, handler,
				RequestCodes.REQUEST_CODE_74, "我的所有提醒接口", showLoading);
	}

	/**
	 * Same request as above, but the loading flag is given by the caller instead of read from
	 * showLoading.
	 */
	public void requestRemindPage(int pageNo, int pageSize, boolean show) {
		AjaxParams params = new AjaxParams();
		params.put("user_id", AuctionConstants.pushAlias);
		params.put("begin", pageNo + "");
		params.put("size", pageSize + "");
		new RequestManager().getInstance().send(activity,
				ApiUrls.REMIND_ALL_CONF_URL, params, handler,
				RequestCodes.REQUEST_CODE_74, "我的所有提醒接口", show);
	}

	/**
	 * Empties both the page buffer and the adapter, so a later page cannot add old items again.
	 */
	public void clearList() {
		dataList.clear();
		adapter.clearItems();
		adapter.notifyDataSetInvalidated();
	}

	/**
	 * Labels a time by calendar day. The same yyyyMMdd as now gives today's label, the same as now
	 * plus 24 hours gives tomorrow's, and anything else gives month and day. An empty time gives
	 * an empty string.
	 */
	private String formatRemindDate(String time) {
		String dateString = "";
		if (!TextUtils.isEmpty(time)) {
			Long timeLong = new Date().getTime();
			// 显示时间：yyyyMMdd判断
			String formatTime = DateUtil.formatDate(time, "yyyyMMdd");
			String formatNow = DateUtil.formatDate(timeLong + "", "yyyyMMdd");
			// 比较时间+24h
			String formatTomorrow = DateUtil.formatDate(
					timeLong + 24 * 60 * 60 * 1000L + "", "yyyyMMdd");
			if (formatTime.equals(formatNow))
				dateString = "今天";
			else if (formatTime.equals(formatTomorrow))
				dateString = "明天";
			else
				dateString = DateUtil.formatDate(time, "MM月dd日");
		}
		return dateString;
	}
}
