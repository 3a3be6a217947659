/*
 * Receives the QQ profile: posts the raw JSON to the helper's handler as USER_INFO_WHAT, then
 * starts the avatar download, whose message 1 is sent later from that thread.
 */
package com.norlerel.sale.module.mycenter;

import android.os.Message;
import android.util.Log;

import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 获取用户信息回调
 * 
 */
class QqUserInfoListener extends QqLoginHelper.QqLoginListener {

	final QqLoginHelper login;

	QqUserInfoListener(QqLoginHelper login) {
		login.super();
		this.login = login;
	}

	@Override
	protected void onLoginSuccess(JSONObject response) {
		super.onLoginSuccess(response);
		Log.i("m_tag", "收到用户信息" + response.toString());

		Message msg = new Message();
		msg.obj = response;
		msg.what = QqLoginHelper.USER_INFO_WHAT;
		login.handler.sendMessage(msg);

		// Started after the profile message is sent, so the profile reaches the handler queue
		// first.
		new AvatarDownloadThread(this, response).start();

	}

	@Override
	public void onCancel() {
		// As at the token step, cancelling here posts the failure message.
		super.onCancel();
	}

	@Override
	public void onError(UiError arg0) {
		super.onError(arg0);
	}

}
