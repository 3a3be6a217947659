/*
 * Drives phone-number registration: it asks the server which SMS verification mode applies, gets a
 * code, registers, then logs in with the same credentials. Every network call passes the shared
 * handler and its own request code: 63 for the mode check, 30 for the code request, 61 for
 * registration, 35 for login and 64 for the failure report. handleResponse routes each reply by
 * that code into dispatchResult. The usual chain is 63, then either the SMS SDK path or 30, then
 * 61, then 35. When login succeeds, the user data goes into AuctionConstants and preferences, and
 * the screen moves to SaleAc.
 */
package com.norlerel.sale.module.mycenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.SaleAc;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.util.AppNavigator;
import com.norlerel.sale.util.DateUtil;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.ui.CustomIconEditText;
import com.norlerel.sale.ui.TimerBtn;
import com.norlerel.sale.util.PrefsUtil;
import com.norlerel.sale.util.ToastUtil;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/** 
 * @描述: 注册界面
 */
public class RegisterAc extends Activity {
	private ImageView titleLeftIv;
	private ImageView titleRightIv;
	private TextView titleMidTv;
	private TextView agreementTv;
	CustomIconEditText phoneEt;
	CustomIconEditText pwdEt;
	EditText codeEt;
	TimerBtn timerBtn;
	private Button registerBtn;
	/**
	 * Login after registration and saveLoginPrefs read these fields, not the text fields, so
	 * whatever they hold when the register reply arrives is what gets logged in and stored.
	 */
	String userName;
	String verifyCode;
	String password;
	/**
	 * Every request in this class reports to this handler, tagged with its request code.
	 */
	Handler handler = new RegisterHandler(this);
	/**
	 * One listener instance serves the timer button, register button, back arrow and agreement
	 * text.
	 */
	View.OnClickListener clickListener = new RegisterClickListener(this);
	/**
	 * Stays null until a mode reply of "1" sends the flow through startSmsSdkVerify.
	 */
	private cn.smssdk.b_2 smsCallback;
	/**
	 * Sent as the reason parameter by requestSmsCode.
	 */
	String reason;
	String pendingPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Paired with removeActivity in onDestroy so the application's activity list does not keep
		// this screen.
		BaseApplication.getInstance().addActivity(this);
		initViews();
	}

	private void initViews() {
		titleLeftIv = (ImageView) findViewById(R.id.title_left_iv);
		titleRightIv = (ImageView) findViewById(R.id.title_right_iv);
		titleMidTv = (TextView) findViewById(R.id.title_mid_tv);
		agreementTv = (TextView) findViewById(R.id.agreement_tv);
		titleRightIv.setVisibility(View.INVISIBLE);
		titleMidTv.setText(this.getResources().getString(R.string.str_register));
		phoneEt = (CustomIconEditText) findViewById(R.id.custom_phone);
		pwdEt = (CustomIconEditText) findViewById(R.id.custom_pwd);
		codeEt = (EditText) findViewById(R.id.custom_yzm);
		timerBtn = (TimerBtn) findViewById(R.id.forget_sendsms_btn);
		registerBtn = (Button) findViewById(R.id.register_btn);
		// 设置密码不可见
		pwdEt.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		pwdEt.setMaxlength(16);
		timerBtn.setOnClickListener(clickListener);
		timerBtn.setExternalOnClickListener(clickListener);
		registerBtn.setOnClickListener(clickListener);
		titleLeftIv.setOnClickListener(clickListener);
		agreementTv.setOnClickListener(clickListener);
	}

	/**
	 * 短信接口失败时提交原因
	 */
	protected void requestSmsCode() {
		// Reports the phone number and the current reason to the registration-failure endpoint
		// under code 64. dispatchResult has no branch for 64, so a successful reply has no further
		// effect.
		AjaxParams params = new AjaxParams();
		// 设置参数数据、接口编码、请求地址
		params.put("user_mobile_phone", phoneEt.getEtText());
		params.put("reason", reason);

		// 调用网络接口获取信息
		new RequestManager().getInstance().send(this, ApiUrls.REGIST_FAIL_URL, params, handler,
				RequestCodes.REQUEST_CODE_64, "短信接口失败", false);

	}

	/**
	 * 短信验证模式
	 */
	final void requestSmsVerifyMode() {
		// Asks which verification mode applies to this number (code 63). The DATA field of the
		// reply picks the SDK path or requestVerifyCode in dispatchResult.
		AjaxParams params = new AjaxParams();
		RequestManager requestManager = new RequestManager();
		params.put("sign", "_REGIST");
		params.put("user_mobile_phone", phoneEt.getEtText().toString());
		requestManager.getInstance().request(this,
				ApiUrls.VERIFICATION_CODE_URL, params, handler,
				RequestCodes.REQUEST_CODE_63, "短信验证模式");
	}

	/**
	 * 请求短信验证码
	 */
	protected void requestVerifyCode() {
		// Code 30: success shows a toast and enables the register button; failure resets the timer
		// button.
		String etText = phoneEt.getEtText();
		AjaxParams params = new AjaxParams();
		// 设置参数数据、接口编码、请求地址
		RequestManager requestManager = new RequestManager();
		params.put("sign", "_REGIST");
		params.put("user_mobile_phone", etText);

		requestManager.getInstance().request(this,
				ApiUrls.REQUEST_MOBILE_CHECK_URL, params, handler,
				RequestCodes.REQUEST_CODE_30, "短信验证码接口");

	}

	/**
	 * 初始化短信验证
	 */
	private void startSmsSdkVerify() {
		// The handler is registered once and unregistered at destroy.
		if (smsCallback == null) {
			smsCallback = new RegisterSmsEventHandler(this); // 回调
			cn.smssdk.e.a(smsCallback);
		}
		// Runs on every call, after the callback is in place, with the number as it is currently
		// typed.
		cn.smssdk.e.a("86", phoneEt.getEtText());

	}

	/**
	 * 注册方法
	 */
	protected void register(String userName, String pwd, String verifyCode) {
		// Sends the number, password, check code, platform and app version under code 61. Success
		// chains into login through dispatchResult.
		AjaxParams params = new AjaxParams();
		RequestManager requestManager = new RequestManager();
		// 设置参数数据、接口编码、请求地址
		params.put("user_mobile_phone", userName);
		params.put("user_password", pwd);
		params.put("check_code", verifyCode);
		params.put("platform", "android");
		params.put("version", DateUtil.getVersion(this));
		requestManager.getInstance().request(this,
				ApiUrls.REGISTER_URL, params, handler,
				RequestCodes.REQUEST_CODE_61, "用户注册接口");

	}

	/**
	 * 登录方法
	 */
	protected void login(String userName, String pwd) {
		// Code 35. Only a reply with STATE LOGIN_SUCCESS completes the flow; any other state
		// leaves the user on this screen.
		AjaxParams params = new AjaxParams();
		RequestManager requestManager = new RequestManager();
		// 设置参数数据、接口编码、请求地址
		params.put("user_mobile_phone", userName);
		params.put("user_password", pwd);
		requestManager.getInstance().request(this,
				ApiUrls.LOGIN_URL, params, handler,
				RequestCodes.REQUEST_CODE_35, "用户登录接口");
	}

	/**
	 * 触摸屏幕关闭软键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Fires for touches that no child view consumed and hides the keyboard using the phone
		// field's window token, since all the fields share one window.
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		imm.isActive();
		imm.hideSoftInputFromWindow(phoneEt.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		// Finishes directly instead of calling super, then plays the slide-out animation.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right); // 屏幕向左滑出
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cn.smssdk.SMSSDK.unregisterEventHandler(smsCallback);
		BaseApplication.getInstance().removeActivity(this);
	}

	/**
	 * Parses the reply body as JSON. If SUCCESS is true, the reply goes to dispatchResult with
	 * MESSAGE; otherwise MESSAGE is shown as a toast. For codes 30, 63 and 61, a failure also
	 * resets the timer button; for example, a failed register reply (61) resets it.
	 */
	protected void handleResponse(RequestManager.RequestResult finalResult,
			int requestCode) {
		try {
			JSONObject object = new JSONObject(finalResult.data.toString());
			if (object.optBoolean("SUCCESS")) {
				dispatchResult(object, requestCode,
						object.optString("MESSAGE"));
			} else {
				if (requestCode == RequestCodes.REQUEST_CODE_30) { // 请求失败，按钮重置
					timerBtn.reset();
				}
				if (requestCode == RequestCodes.REQUEST_CODE_63) { // 请求失败，按钮重置
					timerBtn.reset();
				}
				if (requestCode == RequestCodes.REQUEST_CODE_61) {
					timerBtn.reset();
				}
				ToastUtil.show(this, object.optString("MESSAGE"));
			}

		} catch (Exception e) {
			e.printStackTrace();
			// A malformed body, or data that is null, lands here. The same three codes reset the
			// timer button before the generic parse-failure toast.
			if (requestCode == RequestCodes.REQUEST_CODE_30
					|| requestCode == RequestCodes.REQUEST_CODE_63
					|| requestCode == RequestCodes.REQUEST_CODE_61) {
				timerBtn.reset();
			}
			ToastUtil.show(this, "数据解析失败");
		}
	}

	/**
	 * Handles only successful replies, chosen by request code; codes without a branch, such as 64,
	 * are ignored.
	 */
	private void dispatchResult(JSONObject object, int requestCode, String msg) {
		if (requestCode == RequestCodes.REQUEST_CODE_35) { // 登录请求
			String state = object.optString("STATE");
			// Login needs both SUCCESS and STATE equal to LOGIN_SUCCESS. A successful call with
			// any other state only shows the message.
			if (!TextUtils.isEmpty(state) && state.equals("LOGIN_SUCCESS")) {
				// LOGIN_SUCCESS 表示登录成功
				ToastUtil.show(this, msg); // 提示接口调用成功
				// An empty third-party id is stored for this phone login, alongside login type 0.
				saveLoginInfo(object.optJSONObject("DATA"), "");
				saveLoginPrefs();
				AppNavigator.startActivityAndFinish(this , SaleAc.class);
			} else {
				ToastUtil.show(this, msg);
			}
		} else if(requestCode == RequestCodes.REQUEST_CODE_30) {
			//验证码
			ToastUtil.show(this, "验证码发送成功");
			registerBtn.setEnabled(true);
		}  else if(requestCode == RequestCodes.REQUEST_CODE_61) {
			//注册请求
			ToastUtil.show(this, msg); // 提示接口调用成功
			// Uses the fields rather than the arguments passed to register, so both must hold the
			// same credentials.
			login(userName , password);
		}  else if(requestCode == RequestCodes.REQUEST_CODE_63) {
			//判断是否需要短信验证
			String msgCode = object.optString("DATA");
			if(!TextUtils.isEmpty(msgCode)) {
				if("1".equals(msgCode)) {
					//使用短信SDK验证
					startSmsSdkVerify();
				} else if("2".equals(msgCode)) {
					//需要请求验证码
					requestVerifyCode();
				}
				
			}
			
		}
	}

	private void saveLoginInfo(JSONObject jsonObj, String thirdId) {
		// Marks the session connected and copies the user id, nickname, avatar URL and token into
		// the static AuctionConstants fields that SetAc reads. The user id also serves as the push
		// alias.
		AuctionConstants.sfsConnected = true;
		AuctionConstants.pushAlias = jsonObj.optString("user_id");
		AuctionConstants.userNickname = jsonObj.optString("nickname");
		AuctionConstants.userAvatarUrl = jsonObj.optString("headimg");
		AuctionConstants.userToken = jsonObj.optString("token");
		saveThirdInfo(thirdId, jsonObj.optString("user_id"),jsonObj.optString("user_mobile_phone"));
		// 绑定别名
		AuctionConstants.bindPushAlias(this);
	}

	private void saveLoginPrefs() {
		// Login type 0 marks this phone-and-password login. SetAc treats types 1 to 3 differently
		// when deciding whether to show the password-change row.
		PrefsUtil.put(this, "LoginType", "0");
		PrefsUtil.put(this, "UserName", userName);
		PrefsUtil.put(this, "UserPwd", password);

	}

	private void saveThirdInfo(String thirdId, String userId, String mobile) {
		// These keys, including the ThridID spelling, match the ones SetAc.clearLoginInfo empties
		// on logout, so renaming one side breaks the other.
		PrefsUtil.put(this, "ThridID", thirdId);
		PrefsUtil.put(this, "UserID", userId);
		PrefsUtil.put(this, "Mobile_Phone", mobile);
	}

}
