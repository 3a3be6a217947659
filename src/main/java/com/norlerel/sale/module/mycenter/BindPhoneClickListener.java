/*
 * Handles clicks on the bind-phone screen: back, request a verification code, and submit. Each
 * click first copies the phone and code fields into the activity, then checks them before asking
 * the activity to send the code, start the resend countdown, or bind the number.
 */
package com.norlerel.sale.module.mycenter;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.norlerel.sale.R;
import com.norlerel.sale.util.ToastUtil;
import com.norlerel.sale.util.DateUtil;

/**
 * 点击事件处理
 * 
 */
class BindPhoneClickListener implements OnClickListener {

	final BindPhoneAc activity;

	BindPhoneClickListener(BindPhoneAc activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Read on every click, even back, so the activity's fields always hold the current text.
		activity.phoneNumber = activity.phoneEdit.getText().toString();
		activity.checkCode = activity.randEdit.getText().toString();
		switch (v.getId()) {
		case R.id.title_left_iv:
			activity.onBackPressed();
			break;
		case R.id.getrand_tv:
			if (TextUtils.isEmpty(activity.phoneNumber)) {
				ToastUtil.show(activity, "手机号码不能为空！");
				return;
			}
			if (!DateUtil.isMobileNumber(activity.phoneNumber)) {
				ToastUtil.show(activity, "请您输入正确的手机号码!");
			} else {
				activity.requestSmsCode();
				activity.startCountdown();
			}
			break;
		case R.id.submit:
			if (TextUtils.isEmpty(activity.phoneNumber) || TextUtils.isEmpty(activity.checkCode)) {
				ToastUtil.show(activity, "请您填写完整的信息！");
			} else if (!DateUtil.isMobileNumber(activity.phoneNumber)) {
				ToastUtil.show(activity, "请您输入正确的手机号码!");
			} else {
				activity.bindPhone();
			}
			break;
		default:
			break;
		}
	}

}
