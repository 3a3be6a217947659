/*
 * Activity screen that sets a new password for a mobile number using a verification code, then
 * logs in with it. The phone field is prefilled from the "Mobile_Phone" preference. A
 * REQUEST_CODE_63 reply chooses the code route from DATA, and submitChangePwd validates the inputs
 * before requestChangePwd. A successful REQUEST_CODE_62 reply chains requestLogin. A LOGIN_SUCCESS
 * reply fills the static session fields in AuctionConstants and preferences, then starts SaleAc
 * and finishes this screen. phoneNumber and newPassword are written by submitChangePwd and read
 * again when the later replies arrive.
 */
package com.norlerel.sale.module.mycenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.AppNavigator;
import com.norlerel.sale.util.DateUtil;
import com.norlerel.sale.util.PrefsUtil;
import com.norlerel.sale.util.ToastUtil;

import java.util.Timer;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * Resets the password with a verification code, then logs in again.
 */
public class ChangePwdAc extends Activity{
	/**
	 * Declared as a TextView although it holds the typed number; every request reads it, and its
	 * window token is used to hide the keyboard.
	 */
	TextView phoneEdit;
	private EditText newPwdEdit;
	TextView getRandText;
	private EditText randEdit;
	private ImageView leftIcon;
	private ImageView rightIcon;
	private TextView titleText;

	/**
	 * Reset to 60 by startCountdown before the Timer task is scheduled.
	 */
	int countdownSeconds = 60;
	String phoneNumber;
	private String checkCode;
	String unusedText;
	String reason;
	Timer countdownTimer;
	private cn.smssdk.b_2 smsCallback;
	private String newPassword;
	Handler handler = new ChangePwdHandler(this);
	View.OnClickListener clickListener = new ChangePwdClickListener(this);
	private Button submitBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auc_changepwd);
		BaseApplication.getInstance().addActivity(this);
		initViews();
	}


	private void initViews() {
		leftIcon = (ImageView) findViewById(R.id.title_left_iv);
		rightIcon = (ImageView) findViewById(R.id.title_right_iv);
		titleText = (TextView) findViewById(R.id.title_mid_tv);
		rightIcon.setVisibility(View.INVISIBLE);
		titleText.setText(getResources().getString(R.string.str_recit_pwd));
		getRandText = (TextView) findViewById(R.id.getrand_tv);
		phoneEdit = (TextView) findViewById(R.id.bind_phonenum_et);
		newPwdEdit = (EditText) findViewById(R.id.new_pwd_et);
		randEdit = (EditText) findViewById(R.id.new_rand_et);
		submitBtn = (Button)findViewById(R.id.submit);
		getRandText.setOnClickListener(clickListener);
		submitBtn.setOnClickListener(clickListener);
		leftIcon.setOnClickListener(clickListener);
		// An empty saved number leaves the field as the layout defines it.
		String phoneNum = (String)PrefsUtil.get(this,"Mobile_Phone","");
		if (!TextUtils.isEmpty(phoneNum)) {
			phoneEdit.setText(phoneNum);
		}
	}
	final void startCountdown() {
		countdownSeconds = 60;
		countdownTimer = new Timer();
		// The task runs at once, then every 1000 ms; onDestroy cancels this Timer.
		countdownTimer.schedule(new ChangePwdCountdownTask(this), 0L, 1000L);
	}

	/**
	 * Reads all three inputs into fields, then checks in order: none empty, the number passes
	 * DateUtil.isMobileNumber, then the password length. The first failing check toasts and
	 * returns. Only the length failure also clears the password field and newPassword; for
	 * example, a 5-character password is rejected and must be retyped, while a 6-character one is
	 * sent.
	 */
	protected void submitChangePwd() {
		phoneNumber = phoneEdit.getText().toString();
		checkCode = randEdit.getText().toString();
		newPassword = newPwdEdit.getText().toString();
		if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(checkCode)|| TextUtils.isEmpty(newPassword)) {
			ToastUtil.show(this, "\u6240\u586b\u4fe1\u606f\u4e0d\u5b8c\u6574");
			return;
		}
		if (!DateUtil.isMobileNumber(phoneNumber)) {
			ToastUtil.show(this,"\u8bf7\u586b\u5199\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801\uff01");
			return;
		}
		// password must have 6 to 16 characters
		if (newPassword.length()<6||newPassword.length()>16){
			ToastUtil.show(this,"\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u5bc6\u7801\u4f4d\u6570(6-16\u4f4d\u5b57\u7b26)!");
			newPwdEdit.setText("");
			newPassword = "";
			return;
		}
		requestChangePwd(phoneNumber,newPassword, checkCode);
	}

	/**
	 * Stores the typed number in phoneNumber and asks for the code delivery mode with sign
	 * "_FORGETPASSWORD"; the reply returns as REQUEST_CODE_63.
	 */
	final void requestSmsCode() {
		phoneNumber = phoneEdit.getText().toString();
		AjaxParams params = new AjaxParams();
		RequestManager manager = new RequestManager();
		params.put("sign","_FORGETPASSWORD");

		params.put("user_mobile_phone", phoneNumber);
		manager.getInstance().request(ChangePwdAc.this, ApiUrls.VERIFICATION_CODE_URL, params, handler, RequestCodes.REQUEST_CODE_63, "\u77ed\u4fe1\u9a8c\u8bc1\u6a21\u5f0f");
	}

	/**
	 * Asks the server itself to send the code, the route taken when the mode reply's DATA is "2";
	 * success toasts a fixed message under REQUEST_CODE_30.
	 */
	protected void requestVoiceCode() {
		phoneNumber = phoneEdit.getText().toString();
		AjaxParams params = new AjaxParams();
		RequestManager manager = new RequestManager();
		params.put("sign","_FORGETPASSWORD");

		params.put("user_mobile_phone", phoneNumber);
		manager.getInstance().request(ChangePwdAc.this, ApiUrls.REQUEST_MOBILE_CHECK_URL, params, handler, RequestCodes.REQUEST_CODE_30, "\u77ed\u4fe1\u9a8c\u8bc1\u7801\u63a5\u53e3");
	}

	/**
	 * Builds the request from the phoneNumber, newPassword and checkCode fields rather than its
	 * parameters, so those fields must hold what submitChangePwd validated.
	 */
	protected void requestChangePwd(String number, String password,
			String checkCode) {
		AjaxParams params = new AjaxParams();
		RequestManager manager = new RequestManager();
		params.put("user_mobile_phone", phoneNumber);
		params.put("user_password", newPassword);
		params.put("check_code", this.checkCode);
		params.put("platform","android");
		params.put("version", DateUtil.getVersion(this) );
		manager.getInstance().request(ChangePwdAc.this, ApiUrls.FORGET_PASSWORD_URL, params, handler, RequestCodes.REQUEST_CODE_62, "\u7528\u6237\u4fee\u6539\u5bc6\u7801");
	}

	/**
	 * Logs in with the given credentials; the REQUEST_CODE_35 reply is checked for STATE
	 * "LOGIN_SUCCESS" in handleResult.
	 */
	protected void requestLogin(final String phone,final String pwd) {
		AjaxParams params = new AjaxParams();
		RequestManager manager = new RequestManager();
		params.put("user_mobile_phone",phone);
		params.put("user_password",pwd);
		manager.getInstance().request(ChangePwdAc.this, ApiUrls.LOGIN_URL, params, handler, RequestCodes.REQUEST_CODE_35, "\u7528\u6237\u767b\u5f55\u63a5\u53e3");
	}

	private void verifySmsWithSdk() {
		// The handler is registered once and unregistered at destroy.
		if (smsCallback == null) {
			smsCallback = new ChangePwdSmsCallback(this);
			cn.smssdk.e.a(smsCallback);
		}
		cn.smssdk.e.a("86", phoneEdit.getText().toString());
	}

	/**
	 * Reports the reason text with the typed number under REQUEST_CODE_64, which handleResult
	 * ignores.
	 */
	protected void requestVoiceReason() {
		AjaxParams params = new AjaxParams();
		params.put("user_mobile_phone", phoneEdit.getText().toString());
		params.put("reason", reason);
		RequestManager manager = new RequestManager();
		manager.getInstance().send(ChangePwdAc.this, ApiUrls.REGIST_FAIL_URL, params, handler, RequestCodes.REQUEST_CODE_64, "\u77ed\u4fe1\u63a5\u53e3\u5931\u8d25",false);
	}


	/**
	 * On failure, including a missing SUCCESS flag, only MESSAGE is toasted; parse errors are only
	 * printed.
	 */
	protected void handleResponse(RequestManager.RequestResult requestResult, int requestCode) {
		try {
			JSONObject json = new JSONObject(requestResult.data.toString());
			boolean success = json.optBoolean("SUCCESS");
			if (!success) {
				ToastUtil.show(ChangePwdAc.this, json.optString("MESSAGE"));
				return;
			} else {
				handleResult(json, requestCode, json.optString("MESSAGE"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleResult(JSONObject json, int requestCode, String message) {
		if (requestCode == RequestCodes.REQUEST_CODE_35) {
			// A login reply with any STATE other than "LOGIN_SUCCESS" only shows its message and
			// stays on this screen.
			if (!TextUtils.isEmpty(json.optString("STATE"))&& json.optString("STATE").equals("LOGIN_SUCCESS")) {
				ToastUtil.show(ChangePwdAc.this, message);
				// An empty third-party id is passed, so "ThridID" is stored as empty.
				saveLoginSession(json.optJSONObject("DATA"),"");
				saveLoginPrefs();
				AppNavigator.startActivityAndFinish(this, SaleAc.class);
			}else {
				ToastUtil.show(ChangePwdAc.this, message);
			}
		} else if (requestCode == RequestCodes.REQUEST_CODE_30) {
			ToastUtil.show(ChangePwdAc.this, "\u9a8c\u8bc1\u7801\u53d1\u9001\u6210\u529f");
		} else if (requestCode == RequestCodes.REQUEST_CODE_62) {
			// password changed, log in with the new one
			 ToastUtil.show(ChangePwdAc.this,message);
			  // Reuses phoneNumber and newPassword as stored by submitChangePwd when the change
			  // request was sent.
			  requestLogin(phoneNumber,newPassword);
		} else if (requestCode == RequestCodes.REQUEST_CODE_63) {

			  String dataStr = json.optString("DATA");
			if (!TextUtils.isEmpty(dataStr)) {
				// "1": send the code through the SMS SDK, "2": let the server send it
				if ("1".equals(dataStr)) {
					verifySmsWithSdk();
				}else if ("2".equals(dataStr)) {
					requestVoiceCode();
				}
			}

		}
	}
	/**
	 * Copies user_id, nickname, headimg and token from DATA into the static AuctionConstants
	 * fields, then persists the ids and binds the push alias. dataJson must be non-null, since
	 * optJSONObject returns null when DATA is absent or not an object.
	 */
	private void saveLoginSession(JSONObject dataJson,String thirdId) {
		AuctionConstants.sfsConnected = true;
		AuctionConstants.pushAlias = dataJson.optString("user_id");
		AuctionConstants.userNickname = dataJson.optString("nickname");
		AuctionConstants.userAvatarUrl = dataJson.optString("headimg");
		AuctionConstants.userToken = dataJson.optString("token");
		saveBindPrefs(thirdId,dataJson.optString("user_id"),dataJson.optString("user_mobile_phone"));
		AuctionConstants.bindPushAlias(this);
	}

	/**
	 * Records login type "0" together with the number and new password used for the login.
	 */
	private void  saveLoginPrefs(){
		PrefsUtil.put(this,"LoginType","0");
		PrefsUtil.put(this,"UserName",phoneNumber);
		PrefsUtil.put(this,"UserPwd",newPassword);
	}
	private void saveBindPrefs(String thridId,String userId,String phoneNum) {
		PrefsUtil.put(this,"ThridID",thridId);
		PrefsUtil.put(this,"UserID",userId);
		PrefsUtil.put(this,"Mobile_Phone",phoneNum);
	}
	/**
	 * Returns true only for a non-null field whose text is exactly empty; a null field counts as
	 * not empty.
	 */
	protected boolean isEmptyText(EditText et) {
		if (et == null) {
			return false;
		} else if ("".equals(et.getText().toString())) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch that reaches the activity hides the soft keyboard, using the phone field's
		// window token, before normal handling.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.isActive();
		imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(),0);
		return super.onTouchEvent(event);
	}
	@Override
	public void onBackPressed() {
		// finish comes first so the slide-out animation applies to this exit.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// smsCallback stays null unless verifySmsWithSdk has run.
		cn.smssdk.SMSSDK.unregisterEventHandler(smsCallback);
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		BaseApplication.getInstance().removeActivity(this);
	}
}
