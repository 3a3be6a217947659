/*
 * Turns a tap on a calendar cell into a zero-padded year-month-day string and passes it to
 * CaldlerAc.returnResult.
 */
package com.norlerel.sale.module.auction;

import android.view.View;
import android.widget.AdapterView;

/**
 * 日历日期点击事件
 */
class CalendarDayClickListener implements AdapterView.OnItemClickListener {

    final CaldlerAc calendar;

    CalendarDayClickListener(CaldlerAc calendar) {
        this.calendar = calendar;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int startPosition = calendar.cAdapter.getFirstDayIndex();
        int endPosition = calendar.cAdapter.getLastDayIndex();
        // Undoing the +7 on both bounds leaves leadingBlankDays <= position <= leadingBlankDays +
        // daysInMonth - 1, so taps on spill-over days do nothing. With 3 blanks and 30 days, cells
        // 3 to 32 are accepted.
        if ((startPosition <= (position + 7)) && (position <= endPosition - 7)) {
            calendar.pendingDate = calendar.cAdapter.getDayLabel(position).split("\\.")[0];
            calendar.pendingTime = calendar.cAdapter.getSelectedYear();
            calendar.pendingTag = calendar.cAdapter.getSelectedMonth();
            // pendingTag holds the month and pendingDate the day. One-digit values get a leading
            // zero, so month 8 and day 5 become '08' and '05'.
            calendar.pendingTag = calendar.pendingTag.length() < 2 ? "0" + calendar.pendingTag : calendar.pendingTag;
            calendar.pendingDate = calendar.pendingDate.length() < 2 ? "0" + calendar.pendingDate : calendar.pendingDate;
            calendar.returnResult(calendar.pendingTime + "-" + calendar.pendingTag + "-" + calendar.pendingDate);
        }
	}

}
