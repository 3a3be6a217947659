/*
 * Binds search-result announcements to list rows, choosing between a date-and-time row and a
 * banner-image row by show type. Each getView first restores the row's original backgrounds and
 * text colour. It then looks up the announcement's ReadFlag in annflag.db, the same database
 * SearchAc writes when a row is tapped, to pick read or unread colours. The list is filled only
 * through clearAnnouncements and addAnnouncements, which copy entries in rather than keeping the
 * caller's list. markAnnouncementRead posts the announcement id to the remind-config delete URL
 * and leaves the reply to the handler given at construction.
 */
package com.norlerel.sale.module.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.module.data.MsgData.AnnouncemenData;
import com.norlerel.sale.module.data.MsgData.MsgDataDetail;
import com.norlerel.sale.module.data.ReadFlag;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.DateUtil;
import com.norlerel.sale.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.http.AjaxParams;

/**
 * 拍品通告列表的适配器
 */
public class AnnouncementAdapter extends BaseAdapter {

	/**
	 * 数据源
	 */
	private List<AnnouncemenData> announcements = new ArrayList<AnnouncemenData>();
	/**
	 * itemWidth and itemHeight are recomputed in getView for each row that has a logo, so they
	 * hold the target size of the last such row.
	 */
	private int mode, itemWidth, itemHeight;
	private String category;
	private Context context = null;
	private AnnouncementClickListener clickListener;

	private Handler handler = null;
	private FinalDb readFlagDb = null;

	public AnnouncementAdapter(Context context, Handler handler, String category) {
		this.context = context;
		this.category = category;
		this.handler = handler;
		// Opens the same annflag.db file that SearchAc saves ReadFlag rows into, so a flag saved
		// on tap is seen the next time a row is bound.
		readFlagDb = FinalDb.create(context, "annflag.db");
	}

	/**
	 * 追加通告列表数据
	 */
	public void addAnnouncements(List<AnnouncemenData> list) {
		// Null or empty input is ignored; entries are appended, so callers that want a fresh list
		// call clearAnnouncements first, as SearchAc.showResults does.
		if (null != list && !list.isEmpty()) {
			announcements.addAll(list);
		}
	}

	public void clearAnnouncements() {
		announcements.clear();
	}

	@Override
	public int getCount() {
		return announcements.size();
	}

	@Override
	public Object getItem(int position) {
		return announcements.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getMode() {
		return mode;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		AnnouncementViewHolder holder = null;

		if (null == view) {

			// Inflated with a null parent, so layout parameters declared on the item's root are
			// not applied.
			view = LayoutInflater.from(context).inflate(
					R.layout.auc_searchannouncement_item, null);
			holder = new AnnouncementViewHolder();
			holder.nameText = (TextView) view
					.findViewById(R.id.announcement_name_tv);
			holder.typeText = (TextView) view.findViewById(R.id.goods_type_tv);
			holder.timeText = (TextView) view
					.findViewById(R.id.annouccement_item_time_tv);
			holder.beginText = (TextView) view
					.findViewById(R.id.annouccement_item_begin_tv);
			holder.imageView = (ImageView) view.findViewById(R.id.goods_iv);
			holder.timeLayout = (LinearLayout) view
					.findViewById(R.id.time_lin);
			holder.typeLayout = (LinearLayout) view.findViewById(R.id.goods_type_lin);
			holder.frameLayout = (FrameLayout) view.findViewById(R.id.fra);
			// The layout's own backgrounds and text colour are captured once per inflated row so
			// they can be put back when the view is recycled.
			holder.timeBg = holder.timeText.getBackground();
			holder.beginBg = holder.beginText.getBackground();
			holder.beginColors = holder.beginText.getTextColors();
			view.setTag(holder);
		}

		holder = (AnnouncementViewHolder) view.getTag();
		// Restored on every bind because show type "2" with state "1" swaps in red drawables and a
		// red colour; without this a recycled row would keep them.
		holder.timeText.setBackgroundDrawable(holder.timeBg);
		holder.beginText.setBackgroundDrawable(holder.beginBg);
		holder.beginText.setTextColor(holder.beginColors);

		AnnouncemenData entity = announcements.get(position);
		// 转义双引号，避免通告id破坏查询条件
		List<ReadFlag> readFlags = readFlagDb.findAllByWhere(ReadFlag.class,
				" announcement_id=\"" + String.valueOf(entity.announcement_id).replace("\"", "\"\"") + "\"");
		// Only the first matching ReadFlag is checked; no row, or a false flag, counts as unread.
		if (null != readFlags && readFlags.size() > 0
				&& readFlags.get(0).isFlag()) {
			holder.nameText.setTextColor(Color.parseColor("#aaaaaa"));
			holder.typeText.setTextColor(Color.parseColor("#aaaaaa"));
		} else {
			holder.nameText.setTextColor(Color.parseColor("#444444"));
			holder.typeText.setTextColor(Color.parseColor("#888888"));
		}

		// Applied after the read colours, so a remind_state of "1" overrides the name colour even
		// for read announcements, while the type text keeps its read or unread colour.
		if ("1".equals(entity.remind_state)) {
			holder.nameText.setTextColor(Color.parseColor("#f55533"));
		}

		holder.nameText.setText(entity.announcement_name);

		// Show type "1" is a text row: the image frame is hidden and the start date and time fill
		// the two time boxes.
		if ("1".equals(entity.announcement_show_type)) {
			holder.frameLayout.setVisibility(View.GONE);
			if (!"".equals(entity.announcement_auction_start_time)) {
				holder.timeText.setText(DateUtil.formatDate(
						entity.announcement_auction_start_time, "MM月dd日"));
				// For outside type "2" the second box shows the assess-price end time with the end
				// suffix instead of the auction start time; the date box still uses the start
				// time.
				if ("2".equals(entity.announcement_system_outside_type)) {
					holder.beginText.setText(DateUtil.formatDate(
							entity.announcement_assess_price_endtime, "HH:mm结束"));
				} else {
					holder.beginText.setText(DateUtil.formatDate(
							entity.announcement_auction_start_time, "HH:mm开始"));
				}

			}
			if ("".equals(entity.announcement_auction_describe) || entity.announcement_auction_describe == null) {
				holder.typeLayout.setVisibility(View.GONE);
				holder.frameLayout.setVisibility(View.GONE);
			} else {
				holder.typeLayout.setVisibility(View.VISIBLE);
				holder.typeText.setText(entity.announcement_auction_describe);
			}

		} else if ("2".equals(entity.announcement_show_type)) {
			// Show type "2" is a banner row; when an end time exists and state is "1", the end
			// date and time are shown on the red backgrounds, otherwise it falls back to the same
			// start-time logic as type "1".
			if (!"".equals(entity.announcement_auction_end_time) && "1".equals(entity.announcement_state)) {
				LogUtil.log(DateUtil.formatDate(
						entity.announcement_auction_end_time, "MM月dd日"));
				holder.timeText.setText(DateUtil.formatDate(entity.announcement_auction_end_time, "MM月dd日"));
				holder.beginText.setText(DateUtil.formatDate(entity.announcement_auction_end_time, "HH:mm结束"));
				holder.timeText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.item_timedate_redbg));
				holder.beginText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.item_timenull_redbg));
				holder.beginText.setTextColor(context.getResources().getColor(R.color.color_announcement_red));

			} else if (!"".equals(entity.announcement_auction_start_time)) {
				holder.timeText.setText(DateUtil.formatDate(
						entity.announcement_auction_start_time, "MM月dd日"));
				if ("2".equals(entity.announcement_system_outside_type)) {
					holder.beginText.setText(DateUtil.formatDate(
							entity.announcement_assess_price_endtime, "HH:mm结束"));
				} else {
					holder.beginText.setText(DateUtil.formatDate(
							entity.announcement_auction_start_time, "HH:mm开始"));
				}

			}

			holder.typeLayout.setVisibility(View.GONE);
			holder.frameLayout.setVisibility(View.VISIBLE);

			// Sets the image to a 680:283 aspect; the Picasso target size below uses the same
			// ratio.
			DateUtil.resizeByRatio(holder.imageView, 680.0F, 283.0F);
			if (!TextUtils.isEmpty(entity.announcement_logo)) {
				// Example: with screenWidth 1080 and dip2px returning 60, itemWidth is 1020 and
				// itemHeight is (int)(1020 × 283 / 680) = 424.
				itemWidth = BaseApplication.screenWidth
						- DateUtil.dip2px(context, 20.0F);
				itemHeight = (int) (itemWidth * 283.0F / 680.0F);
				String url = ApiUrls.BASE_URL + "/upload/"
						+ entity.announcement_logo;
				Picasso.with(context).load(url).resize(itemWidth, itemHeight).placeholder(R.drawable.goods_bg).centerInside().error(R.drawable.goods_bg).into(holder.imageView);
			} else {
				// Cancels any load still pending for this recycled ImageView so it cannot
				// overwrite the placeholder set next.
				Picasso.with(context).cancelRequest(holder.imageView);
				holder.imageView.setImageResource(R.drawable.goods_bg);
			}

		}

		return view;
	}

	/**
	 * Sets the image to full screen width and half that height, e.g. 1080 wide gives 540 high; the
	 * cast requires the view's parent to be a LinearLayout.
	 */
	private void resizeImage(ImageView imageView) {

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView
				.getLayoutParams();
		lp.width = BaseApplication.screenWidth;
		lp.height = (int) (BaseApplication.screenWidth * 8.0F / 16.0F);
		imageView.setLayoutParams(lp);

	}

	/**
	 * 点击时调用 markAnnouncementRead
	 */
	class AnnouncementClickListener implements View.OnClickListener {

		private Context context;
		/**
		 * The detail given at construction is passed unchanged to markAnnouncementRead on every
		 * click.
		 */
		private MsgDataDetail detail;

		public AnnouncementClickListener(Context context, MsgDataDetail detail) {
			super();
			this.context = context;
			this.detail = detail;
		}

		@Override
		public void onClick(View v) {
			markAnnouncementRead(detail);
		}
	}

	/**
	 * 以用户id和通告id发送请求，结果交给handler处理
	 *
	 * @param detail 通告的json数据包装
	 */
	public void markAnnouncementRead(MsgDataDetail detail) {

		// user_id is read from the static AuctionConstants.pushAlias at call time; the local
		// ReadFlag database is not touched here, and the reply is posted to the adapter's handler
		// under REQUEST_CODE_5.
		AjaxParams params = new AjaxParams();
		params.put("user_id", AuctionConstants.pushAlias);
		LogUtil.log("user_id:" + AuctionConstants.pushAlias);
		params.put("announcement_id", detail.announcement_id);
        Log.i("m_tag", ApiUrls.REMIND_CONF_DELETE_URL + "?user_id=" + AuctionConstants.pushAlias + "&announcement_id=" + detail.announcement_id);
		new RequestManager().getInstance().request(context,
				ApiUrls.REMIND_CONF_DELETE_URL, params, handler,
				RequestCodes.REQUEST_CODE_5);
	}

	/**
	 * Cached per inflated row via setTag; timeBg, beginBg and beginColors keep the layout's
	 * original look for restoring on reuse.
	 */
	class AnnouncementViewHolder {
		TextView nameText;
		TextView typeText;
		TextView timeText;
		TextView beginText;
		FrameLayout frameLayout;
		ImageView imageView;
		LinearLayout timeLayout;
        LinearLayout typeLayout;
		Drawable timeBg;
		Drawable beginBg;
		ColorStateList beginColors;
	}

}
