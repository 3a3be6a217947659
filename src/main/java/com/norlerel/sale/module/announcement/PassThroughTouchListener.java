/*
 * Touch listener that always returns false, so it never consumes a touch and the view's own
 * handling still runs.
 */
package com.norlerel.sale.module.announcement;

import android.view.MotionEvent;
import android.view.View;

class PassThroughTouchListener implements View.OnTouchListener {
	
	final RemindTimeSetting setting;

	PassThroughTouchListener(RemindTimeSetting setting) {
		this.setting = setting;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
}
