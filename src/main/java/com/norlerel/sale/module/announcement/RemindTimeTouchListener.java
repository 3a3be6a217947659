/*
 * Touch listener that returns false, so the touch is not consumed and the view's own handling
 * still runs.
 */
package com.norlerel.sale.module.announcement;

import android.view.MotionEvent;
import android.view.View;

class RemindTimeTouchListener implements View.OnTouchListener {
	final AnnRemindTimeSetting setting;


	RemindTimeTouchListener(AnnRemindTimeSetting setting) {
		this.setting = setting;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
