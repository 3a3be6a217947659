/*
 * Binds announcement rows into a swipeable list and reads each row's read state from a local
 * "annflag.db" database. Rows are added through addDetails and dropped with clear. bindView takes
 * the detail at the position, colours its text by read and remind state, and fills either a
 * text-only layout or an image layout chosen by announcement_show_type. Swiping works only when
 * the adapter is built with mode "2". In that mode, clicking a row's content area sends a request
 * to REMIND_CONF_DELETE_URL, and the result comes back on the Handler given to the constructor.
 */
package com.norlerel.sale.module.announcement;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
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
import com.norlerel.sale.module.data.MsgData.MsgDataDetail;
import com.norlerel.sale.module.data.ReadFlag;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.LogUtil;
import com.norlerel.sale.util.StringUtil;
import com.norlerel.sale.ui.zlistview.SwipeDragEdge;
import com.norlerel.sale.ui.zlistview.SwipeShowMode;
import com.norlerel.sale.ui.zlistview.ZListAdapter;
import com.norlerel.sale.ui.zlistview.ZSwipeItem;
import com.norlerel.sale.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.http.AjaxParams;

public class AnnouncementAdapter extends ZListAdapter {
	private Activity activity;
	/**
	 * Backing rows in insertion order; addDetails appends and clear empties, so positions index
	 * straight into this list.
	 */
	private List<MsgDataDetail> details = new ArrayList<MsgDataDetail>();

	/**
	 * Only "2" turns on swiping and the content-area click in bindView; any other value, null
	 * included, disables swiping.
	 */
	private String mode;

	/**
	 * Target size for Picasso image loads, computed once in the constructor.
	 */
	private int itemWidth;
	private int itemHeight;
	private MarkReadClickListener clickListener;
	/**
	 * Opened on the same file name that AnnouncementListFragment opens and
	 * AnnouncementItemClickListener writes read flags into.
	 */
	private FinalDb db = null;

	/**
	 * Receives the result of the request sent by markAsRead.
	 */
	private Handler handler;

	// 构造函数
	public AnnouncementAdapter(Activity activity, Handler handler, String mode) {
		this.activity = activity;
		this.mode = mode;
		this.handler = handler;
		// 记录已读设置
		db = FinalDb.create(activity, "annflag.db");

		// 计算图片宽高
		itemWidth = BaseApplication.screenWidth - DateUtil.dip2px(activity, 20.0f);
		// Keeps the 680:283 image ratio; for example, if the screen is 1080 px wide and 20 dp
		// converts to 60 px, the width is 1020 and the height is (int)(1020 × 283 / 680) = 424.
		itemHeight = (int) (itemWidth * 283.0f / 680.0f);
	}

	public void addDetails(List<MsgDataDetail> detail) {
		// A null argument is ignored rather than thrown, and rows are appended, not replaced, so
		// pages pile up until clear is called.
		if (details == null || detail == null) {
			return;
		}

		details.addAll(detail);
	}

	public void clear() {
		details.clear();
	}

	@Override
	public int getCount() {
		return details.size();
	}

	@Override
	public Object getItem(int position) {
		return details.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever rows are cleared or added before a
		// position.
		return position;
	}

	private int selectedIndex;

	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public int getSwipeViewId(int position) {
		return R.id.swipe_item;
	}

	@Override
	public View newView(int position, ViewGroup parent) {
		return activity.getLayoutInflater().inflate(
				R.layout.auc_announcement_item, parent, false);
	}

	@Override
	public void bindView(int position, View view) {

		ZSwipeItem swipeItem = (ZSwipeItem) view.findViewById(R.id.swipe_item);
		// 内容区域
		LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.ll);

		TextView nameTv = (TextView) view
				.findViewById(R.id.announcement_name_tv);
		TextView typeTv = (TextView) view.findViewById(R.id.goods_type_tv);
		TextView timeTv = (TextView) view.findViewById(R.id.annouccement_item_time_tv);
		TextView beginTv = (TextView) view.findViewById(R.id.annouccement_item_begin_tv);
		ImageView goodsIv = (ImageView) view.findViewById(R.id.goods_iv);

		LinearLayout timeLayout = (LinearLayout) view.findViewById(R.id.time_lin);
		LinearLayout typeLayout = (LinearLayout) view
				.findViewById(R.id.goods_type_lin);
		FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.fra);

		MsgDataDetail md = details.get(position);

		// 模式为2时才支持划动
		if ("2".equals(mode)) {
			// 设置显示模式
			swipeItem.setShowMode(SwipeShowMode.PullOut);
			// 设置支持划动的方向
			swipeItem.setDragEdge(SwipeDragEdge.Right);
			// A new listener is made on every bind so that a recycled view always acts on the
			// detail now at this position and on this view's swipe item.
			contentLayout.setOnClickListener(new SwipeItemClickListener(this, md, swipeItem));
		} else {
			swipeItem.setSwipeEnabled(false);
		}

		nameTv.setText(StringUtil.formatText(md.announcement_name));
		// The id is wrapped in double quotes, with any embedded double quote doubled, so it stays
		// a single quoted literal in the where clause.
		List<?> findAllByWhere = db.findAllByWhere(ReadFlag.class, " announcement_id=\""
				+ String.valueOf(md.announcement_id).replace("\"", "\"\"") + "\"");
		// Only the first matching row decides: it must exist and have its flag set for the row to
		// be greyed; otherwise the unread colours are used.
		if (findAllByWhere != null && findAllByWhere.size() > 0
				&& ((ReadFlag) findAllByWhere.get(0)).isFlag()) {
			nameTv.setTextColor(Color.parseColor("#aaaaaa"));
			typeTv.setTextColor(Color.parseColor("#aaaaaa"));
		} else {
			nameTv.setTextColor(Color.parseColor("#444444"));
			typeTv.setTextColor(Color.parseColor("#888888"));
		}
		// Checked after the read colours so that a remind state of "1" overrides the name colour
		// whether or not the row was read.
		if (!TextUtils.isEmpty(md.remind_state) && "1".equals(md.remind_state)) {
			nameTv.setTextColor(Color.parseColor("#f55533"));
		}
		// 判断类型
		if ("1".equals(md.announcement_show_type)) {
			// An empty start time blanks both time labels so that a recycled view shows no stale
			// text.
			if (!TextUtils.isEmpty(md.announcement_auction_start_time)) {
				// getDayLabel gives an empty string for days other than today and tomorrow, and
				// those fall back to a month-day format.
				if ("".equals(this.getDayLabel(md.announcement_auction_start_time))) {
					timeTv.setText(DateUtil.formatDate(md.announcement_auction_start_time, "MM月dd日"));
				} else {
					timeTv.setText(this.getDayLabel(md.announcement_auction_start_time));
				}
				// When announcement_system_outside_type is "2", the second label shows the
				// assess-price end time instead of the auction start time.
				if ("2".equals(md.announcement_system_outside_type)) {
					beginTv.setText(DateUtil.formatDate(md.announcement_assess_price_endtime, "HH:mm结束"));
				} else {
					beginTv.setText(DateUtil.formatDate(md.announcement_auction_start_time, "HH:mm开始"));
				}
				timeTv.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.item_timedate_greenbg));
				beginTv.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.item_timenull_greenbg));
				beginTv.setTextColor(activity.getResources().getColor(R.color.color_announcement_green));
			} else {
				timeTv.setText("");
				beginTv.setText("");
			}

			// The description row is shown only when there is a description to put in it.
			if (TextUtils.isEmpty(md.announcement_auction_describe)) {
				typeLayout.setVisibility(View.GONE);
			} else {
				typeLayout.setVisibility(View.VISIBLE);
				typeTv.setText(md.announcement_auction_describe);
			}

			// Visibility is set on every bind because show type "2" turns the image and its frame
			// back on.
			goodsIv.setVisibility(View.GONE);
			frameLayout.setVisibility(View.GONE);
		} else if ("2".equals(md.announcement_show_type)) {
			if (!TextUtils.isEmpty(md.announcement_auction_start_time)) {
				if ("".equals(this.getDayLabel(md.announcement_auction_start_time))) {
					timeTv.setText(DateUtil.formatDate(md.announcement_auction_start_time, "MM月dd日"));
				} else {
					timeTv.setText(this.getDayLabel(md.announcement_auction_start_time));
				}
				if ("2".equals(md.announcement_system_outside_type)) {
					beginTv.setText(DateUtil.formatDate(md.announcement_assess_price_endtime, "HH:mm结束"));
				} else {
					beginTv.setText(DateUtil.formatDate(md.announcement_auction_start_time, "HH:mm开始"));
				}
			} else {
				timeTv.setText("");
				beginTv.setText("");
			}
			typeLayout.setVisibility(View.GONE);
			goodsIv.setVisibility(View.VISIBLE);
			frameLayout.setVisibility(View.VISIBLE);
			// Same 680:283 ratio as itemWidth and itemHeight, so the view matches the size Picasso
			// resizes to.
			DateUtil.resizeByRatio(goodsIv, 680.0f, 283.0f);
			if (!TextUtils.isEmpty(md.announcement_logo)) {
				String url = ApiUrls.BASE_URL + "/upload/"
						+ md.announcement_logo;
				LogUtil.info("加载路径:" + url);

				// The image is resized to itemWidth × itemHeight and scaled to fit inside; the
				// same default drawable shows while loading and on error.
				Picasso.with(activity).load(url).resize(itemWidth, itemHeight).placeholder(R.drawable.show_m1)
				.centerInside().error(R.drawable.show_m1).into(goodsIv);
			} else {
				// Cancelling first stops an earlier load aimed at this recycled ImageView from
				// later replacing the default image.
				Picasso.with(activity).cancelRequest(goodsIv);
				goodsIv.setImageResource(R.drawable.show_m1);
			}
		}

	}

	// 设置日期标签
	private String getDayLabel(String time) {
		// Compares calendar days as yyyyMMdd strings: a match with today's string gives 今天, a
		// match with the string for now plus one day gives 明天, and anything else, or an empty
		// input, gives an empty string.
		String dl = "";
		if (!TextUtils.isEmpty(time)) {
			Long now = new Date().getTime();

			String t = DateUtil.formatDate(time, "yyyyMMdd");
			String n = DateUtil.formatDate("" + now, "yyyyMMdd");
			// One day ahead is 86,400,000 ms, so a start time that falls on the next calendar day
			// matches this string.
			String m = DateUtil.formatDate("" + (now + 24 * 60 * 60 * 1000L), "yyyyMMdd");
			LogUtil.log("t:" + t + "n:" + n + "now:" + now);
			// 比较原则：同一天就是今天，相差一天就是明天
			if (t.equals(n)) {
				dl = "今天";
			} else if (t.equals(m)) {
				dl = "明天";
			}
		}
		return dl;
	}

	class ViewHolder {
		TextView nameView;
		TextView typeView;
		TextView timeView;
		TextView beginView;
		ImageView imageView;
		LinearLayout timeLayout;
		LinearLayout typeLayout;
		FrameLayout frameLayout;
	}

	/**
	 * Click handler tied to one detail; each click forwards that detail to markAsRead.
	 */
	class MarkReadClickListener implements View.OnClickListener {
		private MsgDataDetail detail;
		private Context context;

		public MarkReadClickListener(Context context, MsgDataDetail detail) {
			this.context = context;
			this.detail = detail;
		}

		@Override
		public void onClick(View v) {
			markAsRead(detail);
		}
	}

	/**
	 * Posts the push alias as user_id and the announcement id to REMIND_CONF_DELETE_URL; the
	 * result is delivered to the adapter's handler with REQUEST_CODE_5.
	 */
	public void markAsRead(MsgDataDetail detail) {
		AjaxParams params = new AjaxParams();
		LogUtil.info("user_id:" + AuctionConstants.pushAlias);
		params.put("user_id", AuctionConstants.pushAlias);
		params.put("announcement_id", detail.announcement_id);
		// getInstance is called on a fresh RequestManager, and the request goes through the
		// instance it returns.
		RequestManager requestManager = new RequestManager();
		Log.i("m_tag", ApiUrls.REMIND_CONF_DELETE_URL+"?user_id="+AuctionConstants.pushAlias+"&announcement_id="+detail.announcement_id);
		requestManager.getInstance().request(this.activity, ApiUrls.REMIND_CONF_DELETE_URL,
				params, this.handler, RequestCodes.REQUEST_CODE_5);
	}
}
