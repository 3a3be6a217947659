/*
 * Applies a reminder option picked from a popup list in GoodsTimeSetting: shows it in the given
 * text view, computes the reminder time for the start (optionType 0) or the end (any other value),
 * and closes the popup.
 */
package com.norlerel.sale.module.auction;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class TimeOptionClickListener implements AdapterView.OnItemClickListener {

    final GoodsTimeSetting setting;
    private final TextView textView;
    private final int     optionType;
    private final PopupWindow pw;

    TimeOptionClickListener(GoodsTimeSetting setting, TextView inTextView, int inOptionType, PopupWindow inPw) {
        this.setting = setting;
        this.textView = inTextView;
        this.optionType = inOptionType;
        this.pw = inPw;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String item = (String) parent.getItemAtPosition(position);
        // Only a change of option ticks the matching checkbox; choosing the option already shown
        // leaves it as it is.
        if (!textView.getText().toString().trim().equals(item.trim())) {
            if (optionType == 0) {
                setting.auctionStartCb.setChecked(true);
            } else {
                setting.auctionEndCb.setChecked(true);
            }
        }
        textView.setText(item);
        if (optionType == 0) {
            // The offset at the clicked position is subtracted straight from the millisecond
            // timestamp, so the list order must match the offset arrays. Example: 3,600,000 minus
            // 600,000 gives 3,000,000, ten minutes earlier. Non-numeric text throws
            // NumberFormatException.
            long goodsStartTimeLong  = Long.parseLong(setting.goodsStartTime);
            long beforeStartTimeLong = Long.parseLong(setting.beforeStartSeconds[position]);
            Date startDate = new Date(goodsStartTimeLong - beforeStartTimeLong);
            // Formatted in the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            setting.startRemindTime = format.format(startDate);
        } else {
            long goodsEndTimeLong  = Long.parseLong(setting.goodsEndTime);
            long beforeEndTimeLong = Long.parseLong(setting.beforeEndSeconds[position]);
            Date startDate = new Date(goodsEndTimeLong - beforeEndTimeLong);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            setting.endRemindTime = format.format(startDate);
        }
        pw.dismiss();
    }
}
