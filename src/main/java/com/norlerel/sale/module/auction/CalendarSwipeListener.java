/*
 * Detects a horizontal swipe over the calendar and shifts CaldlerAc's month. The gesture state is
 * kept in CaldlerAc's touchX, touchY and touching fields.
 */
package com.norlerel.sale.module.auction;

import android.view.MotionEvent;
import android.view.View;

import com.norlerel.sale.util.LogUtil;

class CalendarSwipeListener implements View.OnTouchListener {
	final CaldlerAc calendar;

	CalendarSwipeListener(CaldlerAc calendar) {
		this.calendar = calendar;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int offset = 0;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			calendar.touchX = event.getRawX();
			// Clearing touching on every press stops a plain tap from reusing the previous
			// gesture's touchY.
			calendar.touching = false;
			LogUtil.log("==========" + calendar.touchX);
			break;
		case MotionEvent.ACTION_MOVE:
			// touchY holds the latest raw X, not a Y value.
			calendar.touchY = event.getRawX();
			calendar.touching = true;
			LogUtil.log("----------" + calendar.touchY);
			break;
		case MotionEvent.ACTION_UP:
			LogUtil.log("+++++++++++++++" + (calendar.touchY - calendar.touchX) + calendar.touching);
			// A move of more than 50 px to the right goes back a month, and more than 50 px to the
			// left goes forward; shorter moves change nothing.
			if ((calendar.touchY - calendar.touchX) > 50 && calendar.touching) {
				offset = -1;
			} else {
				if ((calendar.touchX - calendar.touchY) > 50 && calendar.touching) {
					offset = 1;
				} else {
					return false;
				}
			}
			calendar.shiftMonth(offset);
			calendar.touching = false;
			break;
		}
		// Never consumes the event, so the view's own touch handling still runs.
		return false;
	}

}
