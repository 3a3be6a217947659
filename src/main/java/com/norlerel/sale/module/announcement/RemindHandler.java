/*
 * Forwards each request reply to MyRemindView.handleResponse, using the message's what as the
 * request code and its obj as the result.
 */
package com.norlerel.sale.module.announcement;

import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.request.RequestManager;

class RemindHandler extends Handler {
	final MyRemindView owner;

	RemindHandler(MyRemindView myRemindView) {
		owner = myRemindView;
	}

	@Override
	public void handleMessage(Message message) {
		owner.handleResponse((RequestManager.RequestResult) message.obj, message.what);
	}
}
