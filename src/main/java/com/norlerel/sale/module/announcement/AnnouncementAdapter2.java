/*
 * Shows a list of Model rows in which a row with a non-empty tag is a disabled group header
 * showing a formatted publish date, and any other row is an announcement item. For each item,
 * bindView looks up a ReadFlag by announcement_id in the local FinalDb "annflag.db" and picks the
 * title colours from it, then lays the row out by announcement_show_type. Type "1" shows date and
 * time labels with a text description. Type "2" shows the time labels with a logo loaded by
 * Picasso at a width-derived size in a 680:283 ratio. getRelativeDayName and formatPublishDate
 * build the date labels.
 */
package com.norlerel.sale.module.announcement;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.module.data.Model;
import com.norlerel.sale.module.data.ReadFlag;
import com.norlerel.sale.util.LogUtil;
import com.norlerel.sale.util.StringUtil;
import com.norlerel.sale.ui.zlistview.ZListAdapter;
import com.norlerel.sale.ui.zlistview.ZSwipeItem;
import com.norlerel.sale.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class AnnouncementAdapter2 extends ZListAdapter {

	/**
	 * Starts empty and is never set to null, because setModels ignores null. After setModels the
	 * adapter holds the caller's list itself, so clearModels also empties that list.
	 */
	private List<Model> models = new ArrayList<Model>();
	private Activity activity;
	/**
	 * Opened once in the constructor and queried on every bind of a non-header row.
	 */
	private FinalDb db = null;
    private int itemWidth;
    private int itemHeight;
	
	public AnnouncementAdapter2(Activity activity) {
		this.activity = activity;
		db = FinalDb.create(activity, "annflag.db");
        // The logo size is the screen width less 20dp, and the height keeps the 680:283 ratio. For
        // example, an item width of 1060 px gives 1060 * 283 / 680 = 441.1, which truncates to 441
        // px.
        itemWidth = BaseApplication.screenWidth -
        		DateUtil.dip2px(activity, 20.0F);
        itemHeight = (int) (itemWidth * 283f / 680);
	}
	
	/*动态更新数据源*/
	public void setModels(List<Model> models){
		// A null argument leaves the current list in place. It does not clear it.
		if(this.models!=null && models!=null){
			this.models = models;
		}
	}
	
	public List<Model> getModels(){
		return this.models;
	}
	
	public void clearModels(){
		this.models.clear();
	}

	@Override
	public int getCount() {
		return models == null ? 0 : models.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's msgDetail rather than the Model itself.
		return models.get(position).msgDetail;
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
	    View view = LayoutInflater.from(activity).inflate(R.layout.auc_announcement_tagitem, 
	    	parent,false);
	    return view;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Header rows report disabled, so the list does not treat them as clickable.
		if(!TextUtils.isEmpty(models.get(position).tag)){
			return false;
		} else {
			return super.isEnabled(position);
		}
	}

	@Override
	public void bindView(int position, View view) {
		ZSwipeItem zSwipeItem = (ZSwipeItem)view.findViewById(R.id.swipe_item);
		// Swiping is turned off on every row this adapter binds.
		zSwipeItem.setSwipeEnabled(false);
		Model model = models.get(position);
		LinearLayout publishLayout = (LinearLayout) view.findViewById(R.id.publish_lin);
		LinearLayout goodsTypeLayout = (LinearLayout) view.findViewById(R.id.goods_type_lin);
		FrameLayout fraLayout = (FrameLayout) view.findViewById(R.id.fra);
		RelativeLayout relLayout = (RelativeLayout) view.findViewById(R.id.rel);
		TextView timeView = (TextView) view.findViewById(R.id.time_tv);
		TextView nameView = (TextView) view.findViewById(R.id.announcement_name_tv);
		TextView goodsTypeView = (TextView) view.findViewById(R.id.goods_type_tv);
		TextView itemTimeView = (TextView) view.findViewById(R.id.annouccement_item_time_tv);
		TextView itemBeginView = (TextView) view.findViewById(R.id.annouccement_item_begin_tv);
		ImageView goodsImageView = (ImageView) view.findViewById(R.id.goods_iv);
		// Views are recycled between header and item rows, so each branch sets the visibility of
		// publishLayout, relLayout and fraLayout explicitly.
		if (!TextUtils.isEmpty(models.get(position).tag)) {// 显示发布日期分组标题
			publishLayout.setVisibility(View.VISIBLE);
			// 格式化发布日期
			String publishMsg = formatPublishDate(models.get(position).tag);
			timeView.setText(publishMsg);
			
			relLayout.setVisibility(View.GONE);
			fraLayout.setVisibility(View.GONE);
		} else {
			// 双引号加倍转义，避免拼接进查询条件时被注入
			List<ReadFlag> flags = db.findAllByWhere(ReadFlag.class, 
					" announcement_id=\"" + String.valueOf(models.get(position).msgDetail.announcement_id)
							.replace("\"", "\"\"") + "\"");
			// Only the first matching flag decides. With no stored flag the row gets the same
			// colours as an unread one.
			if (flags != null && flags.size() > 0) {
				if (flags.get(0).isFlag()) {
					nameView.setTextColor(Color.parseColor("#aaaaaa"));
					goodsTypeView.setTextColor(Color.parseColor("#aaaaaa"));
				} else {
					nameView.setTextColor(Color.parseColor("#444444"));
					goodsTypeView.setTextColor(Color.parseColor("#888888"));
				}
			} else {
				nameView.setTextColor(Color.parseColor("#444444"));
				goodsTypeView.setTextColor(Color.parseColor("#888888"));
			}
			// This runs after the read-state colours, so a remind_state of "1" overrides the title
			// colour even for a read announcement.
			if(!TextUtils.isEmpty(model.msgDetail.remind_state)){
			     if("1".equals(model.msgDetail.remind_state)){
			    	 	nameView.setTextColor(Color.parseColor("#f55533"));
        	     }
			 }
			
			publishLayout.setVisibility(View.GONE);
			fraLayout.setVisibility(View.VISIBLE);
			relLayout.setVisibility(View.VISIBLE);
			
			nameView.setText(StringUtil.formatText(model.msgDetail.announcement_name));
			
			// Type "1" is text only and ends by hiding the image and its frame again. Any other
			// type besides "1" and "2" gets only the title text and colours set.
			if("1".equals(model.msgDetail.announcement_show_type)){
                 // 正常显示拍卖时间
				if(!TextUtils.isEmpty(model.msgDetail.announcement_auction_start_time)){
					// 判断是否是当天活动
					String weekday = getRelativeDayName(model.msgDetail.announcement_auction_start_time);
					// An empty result means the start day is neither today nor tomorrow, so the
					// month and day are shown. Otherwise the relative day name is shown, and it is
					// computed a second time.
					if ("".equals(weekday)) {
						itemTimeView.setText(DateUtil.formatDate(model.msgDetail
								.announcement_auction_start_time, "MM月dd日"));
					} else {
						itemTimeView.setText(getRelativeDayName(model.msgDetail.announcement_auction_start_time));
					}
					
					// For outside type "2" the second label shows the assess-price end time with
					// an end suffix. Every other value shows the auction start time with a start
					// suffix.
					if ("2".equals(model.msgDetail.announcement_system_outside_type)) {
						itemBeginView.setText(DateUtil.formatDate(model.msgDetail.announcement_assess_price_endtime,"HH:mm结束"));
					} else {
						itemBeginView.setText(DateUtil.formatDate(model.msgDetail.announcement_auction_start_time,"HH:mm开始"));
					}
					
					itemTimeView.setBackgroundDrawable(activity.getResources().
					        getDrawable(R.drawable.item_timedate_greenbg));
					itemBeginView.setBackgroundDrawable(activity.getResources().
							getDrawable(R.drawable.item_timenull_greenbg));
					itemBeginView.setTextColor(activity.getResources().
							getColor(R.color.color_announcement_green));
				}
				
				// 显示拍卖描述
				if(TextUtils.isEmpty(model.msgDetail.announcement_auction_describe)){
					goodsTypeLayout.setVisibility(View.GONE);
				}else{
					goodsTypeLayout.setVisibility(View.VISIBLE);
					goodsTypeView.setText(model.msgDetail.announcement_auction_describe);
				}
				
				goodsImageView.setVisibility(View.GONE);
				fraLayout.setVisibility(View.GONE);
			}else if("2".equals(model.msgDetail.announcement_show_type)){
				// 正常显示拍卖时间
				if(!TextUtils.isEmpty(model.msgDetail.announcement_auction_start_time)){
					// 判断是否是当天活动
					String weekday = getRelativeDayName(model.msgDetail.announcement_auction_start_time);
					if ("".equals(weekday)) {
						itemTimeView.setText(DateUtil.formatDate(model.msgDetail
								.announcement_auction_start_time, "MM月dd日"));
					} else {
						itemTimeView.setText(getRelativeDayName(model.msgDetail.announcement_auction_start_time));
					}
					
					if ("2".equals(model.msgDetail.announcement_system_outside_type)) {
						itemBeginView.setText(DateUtil.formatDate(model.msgDetail.announcement_assess_price_endtime,"HH:mm结束"));
					} else {
						itemBeginView.setText(DateUtil.formatDate(model.msgDetail.announcement_auction_start_time,"HH:mm开始"));
					}
				}
				
				goodsTypeLayout.setVisibility(View.GONE);
				
				goodsImageView.setVisibility(View.VISIBLE);
				fraLayout.setVisibility(View.VISIBLE);
				DateUtil.resizeByRatio(goodsImageView, 680.0f, 283.0f);
				
				// Cancelling any pending load for this recycled ImageView and resetting the
				// placeholder stops an earlier row's logo from arriving here late.
				Picasso.with(activity).cancelRequest(goodsImageView);
				goodsImageView.setImageResource(R.drawable.show_m1);
				if(!TextUtils.isEmpty(model.msgDetail.announcement_logo)){                  
				        // The logo value is appended to the base URL under "/upload/". Picasso
				        // resizes it to itemWidth x itemHeight, centred inside, and falls back to
				        // the placeholder on error.
				        String path = ApiUrls.BASE_URL + "/upload/" + model.msgDetail.announcement_logo;
						LogUtil.info("加载路径:" + path);
						Picasso.with(activity).load(path)
								.resize(itemWidth, itemHeight)
								.placeholder(R.drawable.show_m1)
								.centerInside().error(R.drawable.show_m1).into(goodsImageView);
			    }
			}
		}
	}
	
	
	/* 列表项控件持有者 */
	class AnnouncementViewHolder {
		LinearLayout tagLayout;
		LinearLayout publishLayout;
		TextView timeView;
		TextView typeView;
		TextView titleView;
		TextView statusView;
		FrameLayout imageLayout;
		ImageView logoView;
	}
	
	// 返回发布时间
	private String formatPublishDate(String date) {
		// If the date does not parse as yyyy-MM-dd, the stack trace is printed and an empty string
		// is returned. Otherwise the result is the date in Chinese year-month-day form, then the
		// weekday name in the default locale, then the publish suffix, separated by spaces.
		String time = "";
		try {
			Date mDate = new SimpleDateFormat("yyyy-MM-dd").parse(date);
			String realTime = new SimpleDateFormat("yyyy年MM月dd日").format(mDate);
			String weekDay = new SimpleDateFormat("EEEE").format(mDate);
			time = realTime + " " + weekDay + " " + "发布";
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	// 返回“今天”或“明天”，其他日期返回空串
	private String getRelativeDayName(String date) {
		// Calendar days are compared as yyyyMMdd strings with today and with 24 h from now.
		String dayName = "";
		// A null or empty date returns an empty string without touching the clock.
		if (!TextUtils.isEmpty(date)) {
			Long now = new Date().getTime();
			String time = DateUtil.formatDate(date, "yyyyMMdd");
			String n = DateUtil.formatDate(now + "", "yyyyMMdd");
			// Java evaluates this left to right, so the 86,400,000 ms are added to now numerically
			// before the sum is turned into a string for DateUtil.formatDate.
			String tomorrow = DateUtil.formatDate(now + 24 * 60 * 60 * 1000L + "", "yyyyMMdd");
			LogUtil.log("t:" + time + "n:" + n + "now:" + now);
			if (time.equals(n)) {
				dayName = "今天";
			} else if (time.equals(tomorrow)) {
				dayName = "明天";
			}
		}
		return dayName;
	}
}
