/*
 * Handles clicks on the change-password screen. Only the code button checks input here: it reads
 * the phone field and, for a non-empty number that passes DateUtil.isMobileNumber, requests the
 * code and starts the countdown. Submit leaves all checks to submitChangePwd.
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
class ChangePwdClickListener implements OnClickListener {

	final ChangePwdAc activity;

	ChangePwdClickListener(ChangePwdAc activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_iv:
			activity.onBackPressed();
			break;
		case R.id.getrand_tv:
			// Read only in this case, so other clicks leave phoneNumber as it was.
			activity.phoneNumber = activity.phoneEdit.getText().toString();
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
			activity.submitChangePwd();
			break;
		default:
			break;
		}
	}
}
