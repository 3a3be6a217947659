/*
 * Handler that passes each message to RemindTimeSetting.handleResponse, with obj cast to
 * RequestManager.RequestResult and msg.what as the second argument.
 */
package com.norlerel.sale.module.announcement;

import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.request.RequestManager;

class RemindHandler2 extends Handler {

	final RemindTimeSetting setting;

	RemindHandler2(RemindTimeSetting setting) {
		this.setting = setting;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		setting.handleResponse((RequestManager.RequestResult) msg.obj,
				msg.what);
	}
}
