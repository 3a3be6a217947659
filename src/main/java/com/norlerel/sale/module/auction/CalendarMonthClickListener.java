/*
 * Maps the two month arrows to CaldlerAc.shiftMonth: del_month goes back one month and add_month
 * goes forward one. Any other view id shifts by 0.
 */
package com.norlerel.sale.module.auction;

import android.view.View;

import com.norlerel.sale.R;

/**
 * 日历 月份 点击事件
 */
class CalendarMonthClickListener implements View.OnClickListener {
	final CaldlerAc calendar;

	CalendarMonthClickListener(CaldlerAc calendar) {
		this.calendar = calendar;
	}

	@Override
	public void onClick(View v) {
		int direction = 0;
		switch (v.getId()) {
		case R.id.del_month:
			direction = -1;
			break;
		case R.id.add_month:
			direction = 1;
			break;
		default:
			break;
		}
		calendar.shiftMonth(direction);
	}

}
