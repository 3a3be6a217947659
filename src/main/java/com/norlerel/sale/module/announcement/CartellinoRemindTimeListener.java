/*
 * Handles a pick in the reminder-time popup list for a CartellinoRemindTimeSetting. It writes the
 * chosen label into the shown text view and closes the popup. In mode 0 it also checks the
 * auction-start box when the choice changed and recomputes the setting's remindTime.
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
class CartellinoRemindTimeListener implements AdapterView.OnItemClickListener {
	private final TextView valueView;
	private final PopupWindow popup;
	private final int mode;
	final CartellinoRemindTimeSetting setting;

	CartellinoRemindTimeListener(CartellinoRemindTimeSetting setting,TextView tv, int remindTimeKey2,
	        PopupWindow popupWindow) {
		this.setting = setting;
		this.valueView = tv;
		this.mode = remindTimeKey2;
		this.popup = popupWindow;
	}

	@Override
	public void onItemClick(AdapterView<?> view, View arg1, int position,
			long arg3) {
		String preSelect = valueView.getText().toString().trim();
		String currentSelect = (String) view.getItemAtPosition(position);
		// Both sides are trimmed before comparing, so picking the label already shown leaves the
		// checkbox alone.
		if(!preSelect.equals(currentSelect.trim()))
		{
			if (mode == 0) {
				setting.auctionStartCheckBox.setChecked(true);
			}
		}
		valueView.setText(currentSelect);
		
		// 提醒时间 = 截止时间毫秒 - 所选提前量
		if (mode == 0) {
			// Both values are parsed as milliseconds, and position must line up with
			// beforeMarginSeconds. Example: end 1000000 and margin 300000 give 700000 ms,
			// formatted as yyyy-MM-dd HH:mm:ss.
			long endMillis = Long.parseLong(setting.assessPriceEndTime);
			long preMargin = Long
					.parseLong(setting.beforeMarginSeconds[position]);
			Date remindDate = new Date(endMillis - preMargin);
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			setting.remindTime = dateFormat.format(remindDate);
		}
		
		popup.dismiss();
	}
}
