/*
 * Downloads the QQ avatar on a background thread, stores it in the login helper's avatar field and
 * posts it to the helper's handler as message 1.
 */
package com.norlerel.sale.module.mycenter;

import android.os.Message;

import com.norlerel.sale.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载头像
 */
class AvatarDownloadThread extends Thread {

	private final JSONObject userInfo;
	final QqUserInfoListener userInfoListener;

	AvatarDownloadThread(QqUserInfoListener userInfoListener, JSONObject userInfo) {
		this.userInfoListener = userInfoListener;
		this.userInfo = userInfo;
	}

	@Override
	public void run() {
		final JSONObject finalResponse = userInfo;
		try {
			userInfoListener.login.avatar = DateUtil.loadBitmap(finalResponse.getString("figureurl_qq_2"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sent even when the JSON lacks the image URL; the message then carries whatever avatar
		// was already stored.
		Message msg = new Message();
		msg.obj = userInfoListener.login.avatar;
		msg.what = 1;
		userInfoListener.login.handler.sendMessage(msg);
	}
}
