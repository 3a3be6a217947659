/*
 * Adapts a list of RemindInfo rows to views, showing the title, content, formatted time, an icon
 * chosen by position and an unread badge. It keeps a reference to the caller's list, so changes
 * made there show after notifyDataSetChanged. getView reuses row views through a ViewHolder stored
 * in each view's tag.
 */
package com.norlerel.sale.module.remind;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.module.data.RemindInfo;
import com.norlerel.sale.util.DateUtil;
import com.norlerel.sale.util.LogUtil;

import java.util.List;

public class RemindAdapter extends BaseAdapter {

    private Context context;
    private List<RemindInfo> remindInfos;

    public RemindAdapter(Context context, List<RemindInfo> mRemindInfos) {
        this.context = context;
        this.remindInfos = mRemindInfos;
    }

    @Override
    public int getCount() {
        return remindInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return remindInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.auc_remind_item, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.remind_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.remind_context);
            holder.timeView = (TextView) convertView.findViewById(R.id.remind_time);
            holder.countView = (TextView) convertView.findViewById(R.id.remind_count_tv);
            holder.iconView = (ImageView) convertView.findViewById(R.id.remind_icon);
            // Saves the badge's inflated background so that a recycled view switched to count_more
            // can get its normal look back in the 1 to 9 case.
            holder.countBackground = holder.countView.getBackground();
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        RemindInfo remindInfo = remindInfos.get(position);
        holder.titleView.setText(remindInfo.remind_title);
        holder.contentView.setText(remindInfo.remind_context);
        holder.timeView.setText(DateUtil.formatDate(remindInfo.remind_time, "MM-dd HH:mm"));
        LogUtil.log("pos:"+remindInfo.remind_count);
        if (!TextUtils.isEmpty(remindInfo.remind_count+"")) {

            // The badge rule is: above 9 shows the count_more background with no text, 0 hides the
            // badge, and 1 to 9 shows the number. For example, 12 gives the plain count_more badge
            // and 4 shows "4".
            if (remindInfo.remind_count > 9) {
                holder.countView.setVisibility(View.VISIBLE);
                holder.countView.setBackgroundResource(R.drawable.count_more);
                holder.countView.setText("");
            }else if (remindInfo.remind_count == 0){
                holder.countView.setVisibility(View.GONE);
            }else {
                holder.countView.setVisibility(View.VISIBLE);
                holder.countView.setBackgroundDrawable(holder.countBackground);
                holder.countView.setText(remindInfo.remind_count+"");
            }
        }

        // Only positions 0 and 1 set an icon, matching the two rows RemindAc builds.
        switch (position){
            case 0:
                holder.iconView.setImageResource(R.drawable.annoucment_icon);
                break;
            case 1:
                holder.iconView.setImageResource(R.drawable.sys_icon);
                break;
        }

        return convertView;
    }

    class ViewHolder{
        TextView titleView;
        TextView contentView;
        TextView timeView;
        TextView countView;
        ImageView iconView;
        Drawable countBackground;
    }
}
