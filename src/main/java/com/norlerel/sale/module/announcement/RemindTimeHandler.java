/*
 * Passes each message's object, cast to a RequestResult, together with its what code to
 * owner.handleResponse.
 */
package com.norlerel.sale.module.announcement;

import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.request.RequestManager;

class RemindTimeHandler extends Handler {
	final AnnRemindTimeSetting owner;

	RemindTimeHandler(AnnRemindTimeSetting owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		owner.handleResponse((RequestManager.RequestResult) msg.obj, msg.what);
	}
}
