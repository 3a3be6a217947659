// Stands in for the QQ SDK's Tencent (com.tencent.tauth): the QQ sign-in service is unreachable here, so login reports an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

/**
 * Keeps the token and open id only in memory, and login always posts an error to the main thread,
 * whereas the QQ SDK opens QQ authorization.
 */
public class Tencent {

	private String accessToken;
	private String openId;
	private long expiresAt;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return accessToken != null && System.currentTimeMillis() < expiresAt;
	}

	public void login(Activity activity, String scope, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onError(new UiError(-1, "QQ登录服务不可用", null));
			}
		});
	}

	public QQToken getQQToken() {
		return new QQToken();
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getOpenId() {
		return openId;
	}

	/** expiresIn is in seconds. */
	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}
}
