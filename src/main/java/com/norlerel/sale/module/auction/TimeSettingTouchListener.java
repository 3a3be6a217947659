/*
 * Touch listener tied to an AuctionTimeSetting that it never reads; it returns false for every
 * event, so the view handles all touches.
 */
package com.norlerel.sale.module.auction;

import android.view.MotionEvent;
import android.view.View;

/**
 * 不消费触摸事件
 */
class TimeSettingTouchListener implements View.OnTouchListener {
	final AuctionTimeSetting setting;

	TimeSettingTouchListener(AuctionTimeSetting setting) {
		this.setting = setting;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}
}
