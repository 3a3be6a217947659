/*
 * Dispatches register screen messages: 400 and 100 come from the SMS callback, 101 from the timer
 * thread, and every other code is a request reply passed to handleResponse.
 */
package com.norlerel.sale.module.mycenter;

import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.ToastUtil;

class RegisterHandler extends Handler {

	final RegisterAc activity;

	RegisterHandler(RegisterAc activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == RequestCodes.REQUEST_CODE_64) {

		} else if (msg.what == 400) {
			ToastUtil.show(activity, "发送失败！");
			activity.requestSmsCode();
		} else {
			if (msg.what == 100) {
				ToastUtil.show(activity, "验证码发送成功");
			} else if (msg.what == 101) {
				activity.timerBtn.reset();
			} else {
				// The fallthrough casts msg.obj, so any other code must carry a RequestResult.
				activity.handleResponse((RequestManager.RequestResult) msg.obj, msg.what);
			}
		}
	}
}
