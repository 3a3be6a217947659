/*
 * Drives QQ login through the Tencent SDK and reports to the handler the caller passes in. login
 * starts authorization with QqTokenLoginListener, which saves the token and calls fetchUserInfo;
 * that asks for the profile with QqUserInfoListener, which posts USER_INFO_WHAT and then starts
 * the avatar download. Each failure or cancel along the way posts LOGIN_FAILED_WHAT with a text.
 * The Tencent instance, app id, token and open id are static, so all helpers share them.
 */
package com.norlerel.sale.module.mycenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.norlerel.sale.util.DateUtil;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QqLoginHelper {

	public static String accessToken = "";
	public static String openId = "";
	private String userName;
	public static String appId;
	/**
	 * Created by the first helper, with that helper's activity, and reused by every later one.
	 */
	public static Tencent tencent;
	private ProgressDialog progressDialog = null;

	public static final int USER_INFO_WHAT = 37;
	public static final int LOGIN_FAILED_WHAT = 32;

	IUiListener loginListener = new QqTokenLoginListener(this);
	Bitmap avatar;
	Handler handler;
	private Activity activity;

	public QqLoginHelper(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		initTencent();
	}

	/**
	 * 初始化腾讯
	 */
	public void initTencent() {
		appId = DateUtil.getMetaData(activity, "TENCENT_APPID");
		Log.i("common", "mAppid:" + appId);
		if (null == tencent) {
			tencent = Tencent.createInstance(appId, activity);
		}
	}

	public void login() {
		// With a session still valid no login starts, and no callback or message follows.
		if (!tencent.isSessionValid()) {
			tencent.login(activity, "all", loginListener);
		}
	}

	final void fetchUserInfo(JSONObject values) {
		Log.i("m_tag", "-------------");
		QQToken token = tencent.getQQToken();
		accessToken = tencent.getAccessToken();
		openId = tencent.getOpenId();
		UserInfo userInfo = new UserInfo(activity, token);
		userInfo.getUserInfo(new QqUserInfoListener(this));
	}

	/**
	 * Applies the token only when all three values are non-empty; a missing key throws inside the
	 * try and is ignored, leaving the old session.
	 */
	public static void saveToken(JSONObject values) {
		try {
			final String token = values.getString("access_token");
			final String expires = values.getString("expires_in");
			final String openId = values.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
				tencent.setAccessToken(token, expires);
				tencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * QQ登录验证监听器
	 */
	class QqLoginListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			// A null or empty JSON response counts as failure; these two paths post it without
			// dismissing the loading dialog.
			if (null == response) {
				Message msg = handler.obtainMessage();
				msg.what = LOGIN_FAILED_WHAT;
				msg.obj = "登录失败";
				handler.sendMessage(msg);
				return;
			}

			JSONObject jsonResponse = (JSONObject) response;
			if (jsonResponse != null && jsonResponse.length() == 0) {
				Message msg = handler.obtainMessage();
				msg.what = LOGIN_FAILED_WHAT;
				msg.obj = "登录失败";
				handler.sendMessage(msg);
				return;
			}
			onLoginSuccess((JSONObject) response);
		}

		/**
		 * Empty here; subclasses put their success step in this hook.
		 */
		protected void onLoginSuccess(JSONObject response) {
		};

		@Override
		public void onError(UiError arg0) {
			Message msg = handler.obtainMessage();
			msg.what = LOGIN_FAILED_WHAT;
			msg.obj = "登录失败";
			handler.sendMessage(msg);
			DateUtil.dismissLoading();
		}

		@Override
		public void onCancel() {
			Message msg = handler.obtainMessage();
			msg.what = LOGIN_FAILED_WHAT;
			msg.obj = "登录失败";
			handler.sendMessage(msg);
			DateUtil.dismissLoading();
		}
	};

}
