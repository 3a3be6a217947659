/*
 * Base activity that sends login requests, turns their replies into toasts or a saved session, and
 * offers re-login when a connection-lost broadcast arrives. Each request passes `handler`, so its
 * reply comes back through BaseAcHandler to handleResponse. handleResponse checks transport
 * success, then the JSON SUCCESS flag, then STATE. A LOGIN_SUCCESS for request code 35 or 41
 * writes the session into AuctionConstants and prefs and then calls the subclass's onLoginSuccess.
 * The receiver is registered in onCreate and unregistered in onDestroy, so subclasses must call
 * super in both.
 */
package com.norlerel.sale.base;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.norlerel.sale.R;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.request.RequestManager.RequestResult;
import com.norlerel.sale.ui.ConfirmDialog;
import com.norlerel.sale.util.PrefsUtil;
import com.norlerel.sale.util.ToastUtil;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * activity的父类
 * 该类主要用提供如下功能：
 * 1. 数据返回解析失败时的错误提醒（toast提示）
 * 2. 连接断开时提示重新登录
 */
public abstract class BaseAc extends FragmentActivity {

	/** 网络返回结果解析器 */
	Handler handler = new BaseAcHandler(this);

	/**
	 * Registration in onCreate and unregistration in onDestroy must stay paired; Android throws
	 * when unregistering a receiver that was never registered.
	 */
	private BroadcastReceiver receiver = new BaseAcReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerLogoutReceiver(); // 监听连接断开
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private void registerLogoutReceiver() {
		IntentFilter filter = new IntentFilter();
		// This action string must match the one BaseAcReceiver.onReceive compares against, or the
		// broadcast is ignored.
		filter.addAction("com.norlerel.sale.module.auction.SfsContectedLost");
		registerReceiver(receiver, filter);
	}

	/**
	 * 提示用户重新登录
	 */
	protected void showReloginDialog() {
		ConfirmDialog dialog = new ConfirmDialog(this, 301, null);
		dialog.setMessage("账号在其余设备登录，确定需要重新登录吗？");
		// Confirming runs autoLogin with whatever credentials are still in prefs; after
		// clearLoginInfo they are empty and no request is sent.
		dialog.setPositiveButtonListener(new ReLoginClickListener(this));
		// Showing a dialog on an activity that is being torn down fails with a window error, so it
		// is skipped then.
		if (!isFinishing()) {
			dialog.show();
		}
	}

	protected void clearLoginInfo() {
		// UserName is kept while the password is blanked, so autoLogin's local branch (LoginType
		// "0") sees an empty password and sends nothing.
		PrefsUtil.put(this, "UserPwd", "");
		PrefsUtil.put(this, "LoginType", "0"); // 本地登录
		PrefsUtil.put(this, "ThridID", ""); // 第三方账号ID
		PrefsUtil.put(this, "UserID", "");
		PrefsUtil.put(this, "Mobile_Phone", "");
		PrefsUtil.put(this, "IsBindPush", false);
		// Prefs hold the persisted credentials and AuctionConstants the in-memory session; both
		// are reset so neither can resume the old login.
		clearLoginSession();
	}

	private void clearLoginSession() {
		AuctionConstants.sfsConnected = false;
		AuctionConstants.userNickname = "";
		AuctionConstants.userAvatarUrl = "";
		AuctionConstants.pushAlias = "";
		AuctionConstants.userToken = "";
		AuctionConstants.avatar = null;
		AuctionConstants.unreadCount = 0;
	}

	/**
	 * 处理网络请求结果
	 * @param result 结果内容
	 * @param requestCode 网络请求类型
	 */
	protected void handleResponse(RequestResult result, int requestCode) {
		// A null result or transport failure gives the generic not-connected toast, and
		// handleJsonResult is never reached.
		if (null == result || !result.success) {
			ToastUtil.show(this, getResources().getString(R.string.notconnection));
			return;
		}
		try {
			JSONObject object = new JSONObject(result.data.toString());

			// 请求失败时提示服务端消息
			if (!object.optBoolean("SUCCESS")) {
				ToastUtil.show(this, object.optString("MESSAGE"));
				return;
			}

			this.handleJsonResult(object, requestCode,object.optString("MESSAGE"));
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(this, "数据解析失败");
		}
	}

	private void handleJsonResult(JSONObject object, int requestCode, String message) {

		// optString gives "" for a missing STATE, so that case only shows MESSAGE; STATE values
		// other than the two handled do nothing.
		String state = object.optString("STATE");
		if (TextUtils.isEmpty(state)) { // STATE为空时提示消息
			ToastUtil.show(this, message);
		} else if(state.equals("LOGIN_SUCCESS")){

			// If DATA is absent this is null, and the calls below throw a NullPointerException,
			// which handleResponse reports as a parse failure.
			JSONObject data = object.optJSONObject("DATA");

			// Only code 35 (password login) and code 41 (third-party auto login) store a session;
			// a LOGIN_SUCCESS for any other code is ignored.
			if (requestCode == RequestCodes.REQUEST_CODE_35) {
				// 账号密码登录
				saveLoginInfo(data,  "");
				onLoginSuccess();
			}
			else if(requestCode == RequestCodes.REQUEST_CODE_41)	{
				// 第三方登录
				saveLoginInfo(data,  data.optString("u_id"));
				onLoginSuccess();
			}
		}
		else if(state.equals("LOGIN_FAIL")){
			/**
			 * LOGIN_FAIL：登录失败
			 */
			ToastUtil.show(this, message);
			// A failed login wipes the saved credentials, so autoLogin will not retry them.
			clearLoginInfo();
		}
	}

	/**
	 * Called after the session fields and prefs are written, so subclasses can read
	 * AuctionConstants here.
	 */
	protected abstract void onLoginSuccess();

	/**
	 * The reply returns through handler with code 41 and takes the third-party branch of
	 * handleJsonResult.
	 */
	private void thirdPartyAutoLogin(String user_id, String u_id) {
		AjaxParams params = new AjaxParams();
		RequestManager requestManager = new RequestManager();
		params.put("user_id", user_id);
		params.put("u_id", u_id);
		requestManager.getInstance().request(this, ApiUrls.AUTO_LOGIN_URL, params, handler, RequestCodes.REQUEST_CODE_41, "微信记住登录接口");
	}

	/**
	 * 保存登录数据
	 */
	private void saveLoginInfo(JSONObject data,String thirdID) {

		AuctionConstants.sfsConnected = true;
		AuctionConstants.pushAlias = data.optString("user_id");
		AuctionConstants.userNickname = data.optString("nickname");//昵称
		AuctionConstants.userAvatarUrl = data.optString("headimg");//头像
		AuctionConstants.userToken = data.optString("token");
		// Password login passes "" here, so ThridID is blanked after a local login.
		saveThirdPartyInfo(thirdID,data.optString("user_id"),data.optString("user_mobile_phone") );

		// 绑定推送
		AuctionConstants.bindPushAlias(this);
	}

	/**
	 * 保存登录信息
	 */
	private void saveThirdPartyInfo(String thridID,String userID,String userMobile){
		// These keys are the ones autoLogin reads and clearLoginInfo resets.
		PrefsUtil.put(this, "ThridID",thridID );
		PrefsUtil.put(this, "UserID", userID);
		PrefsUtil.put(this, "Mobile_Phone", userMobile);
	}

	/***
	 * 尝试自动登录 ： 第三方自动记住登录 或 本地登录
	 */
	void autoLogin() {

		// "0" selects local login; "1", "2" and "3" select third-party login; any other value
		// sends nothing.
		String type = ((String) PrefsUtil.get(this, "LoginType", "0"));
		if("0".equals(type)){
			String userName =(String)PrefsUtil.get(this,"UserName","");
			String password =(String)PrefsUtil.get(this,"UserPwd","");
			if(!TextUtils.isEmpty(userName)&&!TextUtils.isEmpty(password)){
				login(userName,password);
			}
		}
		else if("2".equals(type) || "1".equals(type) || "3".equals(type)){	// 第三方自动登录
			String thridID = (String)PrefsUtil.get(this,"ThridID","");
			String userID =(String)PrefsUtil.get(this,"UserID","");
			// Both ids are needed. After clearLoginInfo both are "", so no request goes out.
			if(!TextUtils.isEmpty(userID)&&!TextUtils.isEmpty(thridID)){
				thirdPartyAutoLogin(userID,thridID);
			}
		}

	}

	/**
	 * 登录接口
	 */
	protected void login(String userName, String password) {
		AjaxParams params = new AjaxParams();
		RequestManager requestManager = new RequestManager();
		params.put("user_mobile_phone", userName);
		params.put("user_password", password);
		// The reply returns through handler as REQUEST_CODE_35 and takes the password-login
		// branch.
		requestManager.getInstance().request(this, ApiUrls.LOGIN_URL, params, handler, RequestCodes.REQUEST_CODE_35, "用户登录接口");
	}
}
