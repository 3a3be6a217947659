/*
 * Passes each request result to RemindDetailAc.handleResponse, using msg.obj as the RequestResult
 * and msg.what as the request code.
 */
package com.norlerel.sale.module.remind;

import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.request.RequestManager.RequestResult;

class RemindDetailHandler  extends Handler{

	final RemindDetailAc owner;
	
	RemindDetailHandler(RemindDetailAc owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		owner.handleResponse((RequestResult) msg.obj, msg.what);
	}
}
