/*
 * Backs the auction list: each row shows an auction's name, a banner image loaded by Picasso, and
 * a time or count block chosen by auction_state. Rows are recycled through a ViewHolder stored in
 * the view's tag, so a bind has to reset whatever a previous row may have set. Image loads attach
 * an AuctionImageCallback that reads context, itemWidth and itemHeight from this adapter to retry
 * a failed load. getDayLabel turns a time into a today or tomorrow label for the time block.
 */
package com.norlerel.sale.module.auction;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.module.data.AuctionData;
import com.norlerel.sale.util.DateUtil;
import com.norlerel.sale.util.LogUtil;

import java.util.Date;
import java.util.List;

public class AuctionListAdapter extends BaseAdapter {

    /**
     * Held by reference: clearList empties the caller's list object, and setList swaps in another
     * without notifying the view.
     */
    private List<AuctionData.AuctionInfo> auctionList;

    /**
     * Package-visible so AuctionImageCallback can reuse the same context and target size.
     */
    Context context;
    int itemWidth;
    int itemHeight;

    public AuctionListAdapter(Context context, List<AuctionData.AuctionInfo> auctionList) {
        this.context = context;
        this.auctionList = auctionList;
        // Screen width less 20dp, with 283/680 of that as the height. Example: on a 1080px screen
        // where dip2px gives 60, the size is 1020 by 424 (1020*283/680 = 424.5, truncated).
        itemWidth = BaseApplication.screenWidth - DateUtil.dip2px(context, 20.0F);
        itemHeight = (int) (itemWidth * 283F / 680);
    }

    public void clearList() {
        if (auctionList != null) {
            auctionList.clear();
        }
    }

    @Override
    public int getCount() {
        return auctionList.size();
    }

    @Override
    public Object getItem(int position) {
        return auctionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setList(List<AuctionData.AuctionInfo> list) {
        auctionList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // A new row is inflated only when no recycled view is offered; its child views are
            // looked up once and kept in the tag.
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.auc_auctionlist_item,
                            null);
            viewHolder = new ViewHolder();
            viewHolder.nameTextView = (TextView) convertView
                    .findViewById(R.id.auction_name_tv);
            viewHolder.timeTextView = (TextView) convertView
                    .findViewById(R.id.auction_item_time_tv);
            viewHolder.beginTextView = (TextView) convertView
                    .findViewById(R.id.auction_item_begin_tv);
            viewHolder.countTextView = (TextView) convertView
                    .findViewById(R.id.auction_count_tv);
            viewHolder.endTextView = (TextView) convertView
                    .findViewById(R.id.auction_end_tv);
            viewHolder.countLayout = (LinearLayout) convertView.findViewById(R.id.count_lin);
            viewHolder.goodsImageView = (ImageView) convertView.findViewById(R.id.auction_goods_iv);
            convertView.setTag(viewHolder);
        } else {
            // Recycled row: the holder from its first inflation is reused, so the fields below
            // overwrite the old row's content.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final AuctionData.AuctionInfo auctionInfo = auctionList.get(position);
        ImageView goodsImageView = viewHolder.goodsImageView;
        // A new callback per bind, so a retry targets this row's auction and image view.
        AuctionImageCallback imageCallback = new AuctionImageCallback(this, auctionInfo, goodsImageView);
        viewHolder.nameTextView.setText(auctionInfo.auction_name);

        // Given the same 680 by 283 pair as the target size computed in the constructor.
        DateUtil.resizeByRatio(viewHolder.goodsImageView, 680F, 283F);
        if (!TextUtils.isEmpty(auctionInfo.auction_exploded_view)) {
            String targetUrl = ApiUrls.BASE_URL + "/upload/auction/" + auctionInfo.auction_exploded_view;
            Picasso.with(context).load(targetUrl).resize(itemWidth, itemHeight).placeholder(R.drawable.show_m1).config(Bitmap.Config.RGB_565)

                    .error(R.drawable.show_m1).centerInside()
                    .into(viewHolder.goodsImageView, imageCallback);
        } else {
            // Cancelling stops a load started for the row's previous auction from later filling
            // this recycled view.
            Picasso.with(context).cancelRequest(viewHolder.goodsImageView);
            viewHolder.goodsImageView.setImageResource(R.drawable.show_m1);
        }


        // auction_state picks the block: "0" shows the day and the start time, "1" the day, the
        // end time and a red count, "2" and "3" the end label with the count in color_44. Any
        // other state changes neither visibility nor text here, so the row keeps what it last
        // showed.
        if ("0".equals(auctionInfo.auction_state)) {
            viewHolder.countLayout.setVisibility(View.GONE);
            viewHolder.endTextView.setVisibility(View.GONE);
            viewHolder.timeTextView.setVisibility(View.VISIBLE);
            viewHolder.beginTextView.setVisibility(View.VISIBLE);
            // An empty label means neither today nor tomorrow, so the month and day are shown
            // instead; getDayLabel runs a second time in the else branch.
            if ("".equals(getDayLabel(auctionInfo.auction_start_time))) {
                viewHolder.timeTextView.setText(DateUtil.formatDate(auctionInfo.auction_start_time, "MM月dd日"));
            } else {
                viewHolder.timeTextView.setText(getDayLabel(auctionInfo.auction_start_time));
            }
            viewHolder.beginTextView.setText(DateUtil.formatDate(auctionInfo.auction_start_time, "HH:mm 开始"));
            viewHolder.timeTextView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.item_timedate_bluebg));

            viewHolder.beginTextView.setBackgroundDrawable(context.getResources()
                    .getDrawable(R.drawable.item_timenull_bluebg));
            viewHolder.beginTextView.setTextColor(context.getResources().getColor(R.color.color_announcement_green));
        } else if ("1".equals(auctionInfo.auction_state)) {
            viewHolder.countLayout.setVisibility(View.VISIBLE);
            viewHolder.countTextView.setText(auctionInfo.acount);
            viewHolder.countTextView.setTextColor(context.getResources().getColor(
                    R.color.color_announcement_red));
            viewHolder.endTextView.setVisibility(View.GONE);

            viewHolder.timeTextView.setVisibility(View.VISIBLE);
            viewHolder.beginTextView.setVisibility(View.VISIBLE);
            // Same labelling as above, keyed on the end time.
            if ("".equals(getDayLabel(auctionInfo.auction_end_time))) {
                viewHolder.timeTextView.setText(DateUtil.formatDate(auctionInfo.auction_end_time, "MM月dd日"));
            } else {
                viewHolder.timeTextView.setText(getDayLabel(auctionInfo.auction_end_time));
            }
            viewHolder.beginTextView.setText(DateUtil.formatDate(auctionInfo.auction_end_time, "HH:mm 结束"));
            viewHolder.timeTextView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.item_timedate_oragebg));

            viewHolder.beginTextView.setBackgroundDrawable(context.getResources()
                    .getDrawable(R.drawable.item_timenull_oragebg));
            viewHolder.beginTextView.setTextColor(context.getResources().getColor(R.color.color_announcement_red));
        } else if ("2".equals(auctionInfo.auction_state)
                || "3".equals(auctionInfo.auction_state)) {
            viewHolder.countLayout.setVisibility(View.VISIBLE);
            viewHolder.endTextView.setVisibility(View.VISIBLE);

            viewHolder.timeTextView.setVisibility(View.GONE);
            viewHolder.beginTextView.setVisibility(View.GONE);

            // No day or time here; only the end label and the count are shown.
            viewHolder.endTextView.setText(context.getResources().getString(
                    R.string.end));
            viewHolder.countTextView.setTextColor(context.getResources().getColor(
                    R.color.color_44));
            viewHolder.countTextView.setText(auctionInfo.acount);

        }
        return convertView;
    }

    // Returns "today" or "tomorrow" for the given time, or "" for any other day.
    private String getDayLabel(String time) {
        String ret = "";
        // An empty or null time yields "".
        if (!TextUtils.isEmpty(time)) {
            Long now = new Date().getTime();
            // Both times become yyyyMMdd strings. Tomorrow is the date string of now plus one day.
            String t = DateUtil.formatDate(time, "yyyyMMdd");
            String n = DateUtil.formatDate(now + "", "yyyyMMdd");
            LogUtil.log("t:" + t + "n:" + n + "now:" + now);
            // Example: late in the evening, a time early the next morning differs from n but
            // matches now plus ONE_DAY_MILLIS, so it is labelled tomorrow although less than a day
            // away.
            if (t.equals(n)) {
                ret = "今天";
            } else if (t.equals(DateUtil.formatDate((now + ONE_DAY_MILLIS) + "", "yyyyMMdd"))) {
                ret = "明天";
            }
        }
        return ret;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row.
     */
    class ViewHolder {
        TextView nameTextView;
        LinearLayout countLayout;
        TextView timeTextView;
        TextView beginTextView;
        TextView countTextView;
        TextView endTextView;
        ImageView goodsImageView;
    }

    /**
     * 86,400,000 ms; the trailing L makes the last multiplication long, though the product also
     * fits in an int.
     */
    private final static Long ONE_DAY_MILLIS = (1000 * 60 * 60 * 24L);
}
