/*
 * Applies a choice from a reminder-offset popup list. The chosen label goes into the start or end
 * text view picked by pickerTarget, a reminder time is computed as a base time minus the label's
 * offset, and the popup is closed.
 */
package com.norlerel.sale.module.announcement;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.norlerel.sale.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class RemindTimeItemClickListener implements AdapterView.OnItemClickListener {
	final RemindTimeSetting setting;

	private final PopupWindow popup;
	private final int pickerTarget;

	RemindTimeItemClickListener(RemindTimeSetting setting, int pickerTarget,
			PopupWindow popup) {
		this.setting = setting;
		this.pickerTarget = pickerTarget;
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
		String label = (String) parent.getItemAtPosition(position);

		// If setting.type is not 0, 1 or 2, the base stays 0.
		long stopSecond = 0;
		if (pickerTarget == 1) {
			setting.startSelectTv.setText(label);
			// 提醒时间为基准时间减去提前时长
			if (setting.type == 0) {
				stopSecond = Long.parseLong(setting.auctionStartTime);
			} else if (setting.type == 1) {
				stopSecond = Long.parseLong(setting.goodsStartTime);
			} else if (setting.type == 2) {
				stopSecond = Long.parseLong(setting.assessPriceEndTime);
			}
			// The offset is the timeSeconds entry at the label's index and is subtracted from the
			// base as milliseconds; for example, a base of 7,200,000 and an offset of 1,800,000
			// give 5,400,000. Both strings must be numeric, or parseLong throws.
			long numberLabel = Long.parseLong(setting.timeSeconds[setting
					.indexOfTimeLabel(label)]);
			Date date = new Date(stopSecond - numberLabel);
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.CHINA);
			setting.startTimeText = df.format(date);
			LogUtil.log("公告保证金提交时间:" + setting.startTimeText);
		} else if (pickerTarget == 2) {
			// 开始拍卖提醒
			setting.endSelectTv.setText(label);
			// 提醒时间为基准时间减去提前时长
			if (setting.type == 0) {
				stopSecond = Long.parseLong(setting.auctionEndTime);
			} else if (setting.type == 1) {
				stopSecond = Long.parseLong(setting.goodsEndTime);
			} else if (setting.type == 2) {
				stopSecond = Long.parseLong(setting.announcementStartTime);
			}
			long numberLabel = Long.parseLong(setting.timeSeconds[setting
					.indexOfTimeLabel(label)]);
			Date date = new Date(stopSecond - numberLabel);
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.CHINA);
			setting.endTimeText = df.format(date);
			LogUtil.log("公告拍卖会开始提醒时间:" + setting.endTimeText);
		}

		// The popup closes on every click, including when pickerTarget is neither 1 nor 2.
		popup.dismiss();
	}

}
