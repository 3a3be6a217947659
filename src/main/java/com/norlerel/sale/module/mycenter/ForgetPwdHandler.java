/*
 * Dispatches forgot-password messages: 100 and 400 come from ForgetPwdSmsCallback, 101 from
 * ForgetPwdDelayThread, and any other value is taken as a request result.
 */
package com.norlerel.sale.module.mycenter;

import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.util.ToastUtil;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;

/**
 * 忘记密码界面handler
 */
class ForgetPwdHandler extends Handler {

	final ForgetPwdAc activity;

	ForgetPwdHandler(ForgetPwdAc activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == RequestCodes.IGNORED_RESULT) {
		} else if (msg.what == 100) {
			ToastUtil.show(activity, "验证码发送成功");
		} else if (msg.what == 101) {
			activity.sendSmsBtn.reset();
		} else if (msg.what == 400) {
			ToastUtil.show(activity, "发送失败！");
			activity.requestVoiceReason();
		} else {
			// There is no countdown branch on this screen, so any unlisted what, small values
			// included, reaches handleResponse.
			activity.handleResponse((RequestManager.RequestResult) msg.obj, msg.what);
		}
	}
}
