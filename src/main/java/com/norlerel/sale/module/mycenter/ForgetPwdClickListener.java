/*
 * Handles clicks on the forgot-password screen: back, submit through submitResetPwd, and the code
 * timer button.
 */
package com.norlerel.sale.module.mycenter;

import android.view.View;
import android.view.View.OnClickListener;

import com.norlerel.sale.R;
import com.norlerel.sale.util.ToastUtil;
import com.norlerel.sale.util.DateUtil;

/**
 * 点击事件
 * 
 */
class ForgetPwdClickListener implements OnClickListener {

	final ForgetPwdAc activity;

	ForgetPwdClickListener(ForgetPwdAc activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_iv:
			activity.onBackPressed();
			break;
		case R.id.commit_btn:
			activity.submitResetPwd();
			break;
		case R.id.auc_ui_timerbtn:
			// A bad number re-enables the button at once and starts ForgetPwdDelayThread, which
			// posts 101 after 3000 ms so the handler resets the button.
			if (DateUtil.isMobileNumber(activity.phoneEdit.getEtText())) {
				activity.requestSmsCode();
			} else {
				ToastUtil.show(activity, "请您输入正确的手机号码!");
				activity.sendSmsBtn.setEnabled(true);
				new ForgetPwdDelayThread(this).start();
			}
			break;
		}
	}
}
