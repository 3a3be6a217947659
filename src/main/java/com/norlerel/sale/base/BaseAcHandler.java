/*
 * Delivers each message to handleResponse on the handler's thread, passing msg.obj as the request
 * result and msg.what as the request code.
 */
package com.norlerel.sale.base;

import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.request.RequestManager.RequestResult;

class BaseAcHandler extends Handler {
	final BaseAc activity;

	BaseAcHandler(BaseAc activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.handleResponse((RequestResult) msg.obj, msg.what);
	}
}
