/*
 * Positive-button handler of the re-login dialog; it retries login from the credentials saved in
 * prefs through BaseAc.autoLogin.
 */
package com.norlerel.sale.base;

import android.view.View;
import android.view.View.OnClickListener;

class ReLoginClickListener implements OnClickListener {
	final BaseAc activity;

	ReLoginClickListener(BaseAc activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 使用保存的登录信息自动重新登录
		activity.autoLogin();
	}
}
