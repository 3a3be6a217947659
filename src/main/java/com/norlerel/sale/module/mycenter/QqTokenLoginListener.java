package com.norlerel.sale.module.mycenter;

import android.util.Log;

import org.json.JSONObject;

/**
 * Token验证成功后获取用户信息
 * 
 */
class QqTokenLoginListener extends QqLoginHelper.QqLoginListener {

	final QqLoginHelper login;

	QqTokenLoginListener(QqLoginHelper login) {
		// A qualified super call is needed because QqLoginListener is an inner class of
		// QqLoginHelper.
		login.super();
		this.login = login;
	}

	@Override
	protected void onLoginSuccess(JSONObject values) {
		QqLoginHelper.saveToken(values);
		Log.i("m_tag", "values received");
		login.fetchUserInfo(values);
	}

	/**
	 * Cancelling at this step posts the failure message and closes the loading dialog.
	 */
	@Override
	public void onCancel() {
		super.onCancel();
	}

}
