/*
 * Forwards every message, with its code, to AuctionTimeSetting.handleResponse. Each message must
 * carry a RequestManager.RequestResult, or the cast throws.
 */
package com.norlerel.sale.module.auction;

import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.request.RequestManager;

class TimeSettingHandler extends Handler {
	final AuctionTimeSetting setting;

	TimeSettingHandler(AuctionTimeSetting setting) {
		this.setting = setting;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		setting.handleResponse((RequestManager.RequestResult) msg.obj, msg.what);
	}
}
