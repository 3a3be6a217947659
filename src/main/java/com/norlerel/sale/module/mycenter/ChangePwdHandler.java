/*
 * Maps messages for the change-password screen to UI changes. Countdown values drive the resend
 * button, 100 and 400 report the code send, and other values are request results for the activity.
 */
package com.norlerel.sale.module.mycenter;

import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.R;
import com.norlerel.sale.util.ToastUtil;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;

/**
 * 更换密码handler类
 * 
 */
class ChangePwdHandler extends Handler {

	final ChangePwdAc activity;

	ChangePwdHandler(ChangePwdAc activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			activity.getRandText.setText("重发验证码");
			activity.getRandText.setBackgroundResource(R.drawable.getrand__green_bg);
			activity.countdownTimer.cancel();
			activity.getRandText.setClickable(true);
		} else if (msg.what <= 60) {
			activity.getRandText.setClickable(false);
			activity.getRandText.setText(msg.what + "秒后重发");
			activity.getRandText.setBackgroundResource(R.drawable.getrand__gray_bg);
		} else if (msg.what == 100) {
			ToastUtil.show(activity, "验证码发送成功");
		} else if (msg.what == 400) {
			ToastUtil.show(activity, "发送失败！");
			// A failed send shows a toast, then calls requestVoiceReason on the activity.
			activity.requestVoiceReason();
		} else if (msg.what == RequestCodes.IGNORED_RESULT) {
		} else {
			activity.handleResponse((RequestManager.RequestResult) msg.obj, msg.what);
		}
	}
};
