/*
 * Handles a pick in a reminder-time popup for an AnnRemindTimeSetting that has two modes: mode 0
 * for the assessment-price reminder and any other mode for the auction-start reminder. It shows
 * the chosen label and checks that mode's checkbox when the choice changed. It then recomputes
 * that mode's reminder time as its base time minus the chosen margin.
 */
package com.norlerel.sale.module.announcement;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * PopupWindow上item被单击是的监听类
 * 
 */
class RemindTimeItemClickListener2 implements AdapterView.OnItemClickListener {
	
	private final TextView valueView;
	private final PopupWindow popup;
	private final int mode;
	final AnnRemindTimeSetting setting;

	RemindTimeItemClickListener2(AnnRemindTimeSetting setting,TextView tv, int remindTimeKey2, PopupWindow popupWindow) {
		this.setting = setting;
		this.valueView = tv;
		this.mode = remindTimeKey2;
		this.popup = popupWindow;
	}

	@Override
	public void onItemClick(AdapterView<?> view, View arg1, int position, long arg3) {
		
		String preSelect = valueView.getText().toString().trim();
		String currentSelect = (String) view.getItemAtPosition(position);
		// Only a changed choice checks a box: auctionStartCb in mode 0, auctionEndCb otherwise.
		if(!preSelect.equals(currentSelect.trim()))
		{
			if (mode == 0) {
				setting.auctionStartCb.setChecked(true);
			}else{
				setting.auctionEndCb.setChecked(true);
			}
		}
		valueView.setText(currentSelect);
		
		// 提醒时间 = 基准时间毫秒 - 所选提前量
		if (mode == 0) {
			// Mode 0 counts back from assessPriceEndTime using beforeMarginSeconds, and position
			// must line up with that array.
			long endMillis = Long.parseLong(setting.assessPriceEndTime);
			long preMargin = Long
					.parseLong(setting.beforeMarginSeconds[position]);
			Date remindDate = new Date(endMillis - preMargin);
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			setting.assessPriceRemindTime = dateFormat.format(remindDate);
		} else {
			// Other modes count back from auctionStartTime using beforeAuctionSeconds. Example:
			// start 5000000 and margin 600000 give 4400000 ms, stored as formatted text in
			// auctionStartRemindTime.
			long endMillis = Long.parseLong(setting.auctionStartTime);
			long preMargin = Long
					.parseLong(setting.beforeAuctionSeconds[position]);
			Date remindDate = new Date(endMillis - preMargin);
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			setting.auctionStartRemindTime = dateFormat.format(remindDate);
		}
		// The popup closes after every pick, whether or not the choice changed.
		popup.dismiss();
	}
}
