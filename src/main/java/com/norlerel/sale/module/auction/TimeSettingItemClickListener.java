/*
 * Handles a pick from a lead-time popup list: columnIndex 0 edits the start reminder and any other
 * value edits the end reminder. It shows the picked text, checks the matching box when the text
 * changed, stores the target time as formatted text on AuctionTimeSetting and closes the popup.
 */
package com.norlerel.sale.module.auction;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 选择提前量后计算对应的时间
 */

class TimeSettingItemClickListener implements AdapterView.OnItemClickListener {
	final AuctionTimeSetting setting;
	private final TextView targetView;
	private final PopupWindow popupWindow;
	private final int columnIndex;

	TimeSettingItemClickListener(AuctionTimeSetting setting, TextView targetView, int index, PopupWindow pw) {
		this.setting = setting;
		this.targetView = targetView;
		this.columnIndex = index;
		this.popupWindow = pw;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		String target = (String) adapterView.getItemAtPosition(position);
		// Picking the value already shown leaves the check box as the user set it.
		boolean oldState = targetView.getText().toString().trim().equals(target.trim());
		if (oldState) {
		} else {
			if (columnIndex == 0) {
				setting.startCb.setChecked(true);
			} else {
				setting.endCb.setChecked(true);
			}
		}
		targetView.setText(target);
		if (columnIndex == 0) {
			// startTime is epoch milliseconds as text, and position indexes beforeStartSeconds, so
			// the array must line up with the list items. For example, 1000000 minus 600000 gives
			// 400000 ms.
			long l = Long.parseLong(setting.startTime);
			l = l - Long.parseLong(setting.beforeStartSeconds[position]);
			Date date = new Date(l);
			// Locale.CHINA only affects text symbols; the time zone is the device default.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			setting.startTimeConfig = sdf.format(date);
		} else {
			long l = Long.parseLong(setting.endTime);
			l = l - Long.parseLong(setting.beforeEndSeconds[position]);
			Date date = new Date(l);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			setting.endTimeConfig = sdf.format(date);
		}
		popupWindow.dismiss();
	}
}
