/*
 * Hands each request result to RemindAc.handleResponse, with msg.obj as the RequestResult and
 * msg.what as the request code.
 */
package com.norlerel.sale.module.remind;

import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.request.RequestManager.RequestResult;

class RemindAcHandler extends Handler {
	final RemindAc owner;
	
	RemindAcHandler(RemindAc owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		owner.handleResponse((RequestResult) msg.obj, msg.what);
	}
	
}
