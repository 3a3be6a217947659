/*
 * Handles the register screen's clicks: going back, submitting the form, asking for an SMS code
 * and opening the agreement. Submitting checks only the code and password before calling register;
 * asking for a code first checks the phone number.
 */
package com.norlerel.sale.module.mycenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.norlerel.sale.R;
import com.norlerel.sale.util.DateUtil;
import com.norlerel.sale.util.ToastUtil;

class RegisterClickListener implements View.OnClickListener {

	final RegisterAc activity;

	RegisterClickListener(RegisterAc activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_iv:
			activity.onBackPressed();
			break;
		case R.id.register_btn:
			activity.userName = activity.phoneEt.getEtText();
			activity.verifyCode = activity.codeEt.getText().toString();
			activity.password = activity.pwdEt.getEtText();
			// An empty code or password stops here; the phone number is not checked on submit.
			if (TextUtils.isEmpty(activity.password) || TextUtils.isEmpty(activity.verifyCode)) {
				ToastUtil.show(activity, "验证码或密码不能为空！");
				return;
			} else {// 验证密码长度
				// Lengths 6 to 16 inclusive pass; 5 or 17 characters are refused and the password
				// field cleared.
				if (activity.password.length() < 6 || activity.password.length() > 16) {
					ToastUtil.show(activity, "请输入正确的密码位数(6-16位字符)!");
					activity.pwdEt.setEtText("");
					activity.password = "";
					return;
				}
			}
			activity.register(activity.userName, activity.password, activity.verifyCode);
			break;
		case R.id.auc_ui_timerbtn:
			if (DateUtil.isMobileNumber(activity.phoneEt.getEtText())) {
				activity.requestSmsVerifyMode();
				activity.timerBtn.setEnabled(false);
			} else {
				ToastUtil.show(activity, "请输入正确的手机号！");
				// With an invalid number the button is enabled, and RegisterCodeTimerThread resets
				// it three seconds later through message 101.
				activity.timerBtn.setEnabled(true);
				new RegisterCodeTimerThread(this).start();
			}
			break;
		case R.id.agreement_tv:
			Intent intent = new Intent(activity, AgreeMentAc.class);
			activity.startActivity(intent);
			break;
		default:
			break;
		}

	}
}
