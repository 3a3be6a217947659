/*
 * Activity screen for resetting a forgotten password: the user enters a number, a code and a new
 * password, and the screen then logs in with the new credentials. A REQUEST_CODE_63 reply picks
 * the code route from DATA, and a successful REQUEST_CODE_62 reset chains requestLogin. A
 * LOGIN_SUCCESS reply fills AuctionConstants and preferences before starting SaleAc and finishing
 * this screen. The number and password come from CustomIconEditText fields. Failed code or reset
 * requests call reset on the TimerBtn, so the user can ask for a new code. phoneNumber and
 * newPassword are set in submitResetPwd and read again when later replies arrive.
 */
package com.norlerel.sale.module.mycenter;

import android.app.Activity;
import android.content.Context;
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
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.AppNavigator;
import com.norlerel.sale.util.DateUtil;
import com.norlerel.sale.ui.CustomIconEditText;
import com.norlerel.sale.ui.TimerBtn;
import com.norlerel.sale.util.PrefsUtil;
import com.norlerel.sale.util.ToastUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * Resets a forgotten password with a verification code, then logs in again.
 */
public class ForgetPwdAc extends Activity {
	/**
	 * Source of the number for every request and of the window token used to hide the keyboard.
	 */
	CustomIconEditText phoneEdit;
	private CustomIconEditText passwordEdit;
	private EditText randEdit;
	/**
	 * Its clicks reach clickListener through setExternalOnClickListener; handleResponse calls
	 * reset on it after failed requests.
	 */
	TimerBtn sendSmsBtn;
	private String phoneNumber;
	private cn.smssdk.b_2 smsCallback;
	private String checkCode;
	String unusedText;
	String reason;
	private ImageView leftIcon;
	private ImageView rightIcon;
	private TextView titleText;
	private String newPassword;
	Handler handler = new ForgetPwdHandler(this);
	View.OnClickListener clickListener = new ForgetPwdClickListener(this);
	private Button commitBtn;
	/**
	 * Set from the application's shared httpClient in onCreate.
	 */
	private FinalHttp http;
	private BaseApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpwd);
		BaseApplication.getInstance().addActivity(this);
		app = BaseApplication.getInstance();
		http = app.httpClient;
		initViews();
	}


	private void initViews() {
		leftIcon = (ImageView) findViewById(R.id.title_left_iv);
		rightIcon = (ImageView) findViewById(R.id.title_right_iv);
		titleText = (TextView) findViewById(R.id.title_mid_tv);
		rightIcon.setVisibility(View.INVISIBLE);
		titleText.setText(getResources().getString(R.string.str_recit_pwd));
		phoneEdit = (CustomIconEditText) findViewById(R.id.custom_phone);
		passwordEdit = (CustomIconEditText) findViewById(R.id.custom_pwd);
		randEdit = (EditText) findViewById(R.id.custom_yzm);
		sendSmsBtn = (TimerBtn) findViewById(R.id.forget_sendsms_btn);
		// Masks the typed password and caps it at 16 characters, the same upper bound
		// submitResetPwd checks.
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordEdit.setMaxlength(16);
		commitBtn = (Button)findViewById(R.id.commit_btn);
		sendSmsBtn.setExternalOnClickListener(clickListener);
		commitBtn.setOnClickListener(clickListener);
		leftIcon.setOnClickListener(clickListener);
	}



	/**
	 * Reads the three inputs into fields, then rejects in order: any empty field, a number failing
	 * DateUtil.isMobileNumber, then a password of the wrong length. Each rejection toasts and
	 * returns. Only the length case clears the password field and newPassword; for example, a
	 * 5-character password is cleared, while a 6-character one is sent.
	 */
	protected void submitResetPwd() {
		phoneNumber = phoneEdit.getEtText().toString();
		checkCode = randEdit.getText().toString();
		newPassword = passwordEdit.getEtText().toString();
		if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(checkCode)|| TextUtils.isEmpty(newPassword)) {
			ToastUtil.show(this, "\u7528\u6237\u540d\u6216\u9a8c\u8bc1\u7801\u6216\u5bc6\u7801\u5747\u4e0d\u80fd\u4e3a\u7a7a\uff01");
			return;
		}
		if (!DateUtil.isMobileNumber(phoneNumber)) {
			ToastUtil.show(this,"\u8bf7\u586b\u5199\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801\uff01");
			return;
		}
		// password must have 6 to 16 characters
		if (newPassword.length()<6||newPassword.length()>16){
			ToastUtil.show(this,"\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u5bc6\u7801\u4f4d\u6570(6-16\u4f4d\u5b57\u7b26)!");
			passwordEdit.setEtText("");
			newPassword = "";
			return;
		}
		requestResetPwd( phoneNumber,  newPassword,  checkCode);
	}


	/**
	 * Stores the typed number in phoneNumber and asks for the code delivery mode with sign
	 * "_FORGETPASSWORD"; the reply returns as REQUEST_CODE_63.
	 */
	final void  requestSmsCode() {
		phoneNumber = phoneEdit.getEtText().toString();
		AjaxParams params = new AjaxParams();
		RequestManager manager = new RequestManager();
		params.put("sign","_FORGETPASSWORD");
		params.put("user_mobile_phone", phoneNumber);
		manager.getInstance().request(ForgetPwdAc.this, ApiUrls.VERIFICATION_CODE_URL, params, handler, RequestCodes.REQUEST_CODE_63, "\u77ed\u4fe1\u9a8c\u8bc1\u6a21\u5f0f");
	}

	/**
	 * Asks the server itself to send the code, the route taken when DATA is "2"; success returns
	 * as REQUEST_CODE_30 and toasts a fixed message.
	 */
	protected void requestVoiceCode() {
		phoneNumber = phoneEdit.getEtText().toString();
		AjaxParams params = new AjaxParams();
		RequestManager manager = new RequestManager();
		params.put("sign","_FORGETPASSWORD");
		params.put("user_mobile_phone", phoneNumber);
		manager.getInstance().request(ForgetPwdAc.this, ApiUrls.REQUEST_MOBILE_CHECK_URL, params, handler, RequestCodes.REQUEST_CODE_30, "\u77ed\u4fe1\u9a8c\u8bc1\u7801\u63a5\u53e3");
	}

	/**
	 * Reads the phoneNumber, newPassword and checkCode fields instead of its parameters, so those
	 * fields must hold what submitResetPwd validated; success returns as REQUEST_CODE_62.
	 */
	protected void requestResetPwd(String number, String password,
                                   String checkCode) {
		AjaxParams params = new AjaxParams();
		RequestManager manager = new RequestManager();
		params.put("user_mobile_phone", phoneNumber);
		params.put("user_password", newPassword);
		params.put("check_code", this.checkCode);
		params.put("version",DateUtil.getVersion(this));
		params.put("platform","android");
		manager.getInstance().request(ForgetPwdAc.this, ApiUrls.FORGET_PASSWORD_URL, params, handler, RequestCodes.REQUEST_CODE_62, "\u7528\u6237\u4fee\u6539\u5bc6\u7801");
	}

	/**
	 * Logs in with the given credentials; the REQUEST_CODE_35 reply is checked for STATE
	 * "LOGIN_SUCCESS".
	 */
	protected void requestLogin(final String phone,final String pwd) {
		AjaxParams params = new AjaxParams();
		RequestManager manager = new RequestManager();
		params.put("user_mobile_phone",phone);
		params.put("user_password",pwd);
		manager.getInstance().request(ForgetPwdAc.this, ApiUrls.LOGIN_URL, params, handler, RequestCodes.REQUEST_CODE_35, "\u7528\u6237\u767b\u5f55\u63a5\u53e3");
	}

	private void verifySmsWithSdk() {
		// The handler is registered once and unregistered at destroy.
		if (smsCallback == null) {
			smsCallback = new ForgetPwdSmsCallback(this);
			cn.smssdk.e.a(smsCallback);
		}
		cn.smssdk.e.a("86", phoneEdit.getEtText());
	}


	/**
	 * Reports the reason text with the typed number under REQUEST_CODE_64, which handleResult does
	 * not act on.
	 */
	protected void requestVoiceReason() {
		AjaxParams params = new AjaxParams();
		params.put("user_mobile_phone", phoneEdit.getEtText());
		params.put("reason", reason);
		RequestManager manager = new RequestManager();
		manager.getInstance().send(ForgetPwdAc.this, ApiUrls.REGIST_FAIL_URL, params, handler, RequestCodes.REQUEST_CODE_64, "\u77ed\u4fe1\u63a5\u53e3\u5931\u8d25",false);
	}

	/**
	 * A reply whose SUCCESS flag is false or missing is a failure and toasts MESSAGE. For codes
	 * 30, 63 and 62 the send button is reset first. Unlike the other two screens, a parse error
	 * here also shows a retry toast.
	 */
	protected void handleResponse(RequestManager.RequestResult requestResult, int requestCode) {
		try {
			JSONObject json = new JSONObject(requestResult.data.toString());
			boolean success = json.optBoolean("SUCCESS");
			if (!success) {
				// let the user ask for a new code again
				if (requestCode == RequestCodes.REQUEST_CODE_30) {
						sendSmsBtn.reset();
				}
				if (requestCode == RequestCodes.REQUEST_CODE_63) {
					sendSmsBtn.reset();
				}
				if (requestCode == RequestCodes.REQUEST_CODE_62) {
					sendSmsBtn.reset();
				}
				ToastUtil.show(ForgetPwdAc.this, json.optString("MESSAGE"));
			} else {
				handleResult(json, requestCode, json.optString("MESSAGE"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(ForgetPwdAc.this, "请求失败，请重试");
		}
	}

	private void handleResult(JSONObject json, int requestCode, String message) {
		if (requestCode == RequestCodes.REQUEST_CODE_35) {
			// Any STATE other than "LOGIN_SUCCESS" only shows the message and keeps the user on
			// this screen.
			if (!TextUtils.isEmpty(json.optString("STATE"))&& json.optString("STATE").equals("LOGIN_SUCCESS")) {
				ToastUtil.show(ForgetPwdAc.this, message);
				// DATA must be a JSON object, because saveLoginSession reads from it without a
				// null check; an empty third-party id is stored.
				saveLoginSession(json.optJSONObject("DATA"),"");
				saveLoginPrefs();
				AppNavigator.startActivityAndFinish(this, SaleAc.class);
			}else {
				ToastUtil.show(ForgetPwdAc.this, message);
			}
		} else if (requestCode == RequestCodes.REQUEST_CODE_30) {
			ToastUtil.show(ForgetPwdAc.this, "\u9a8c\u8bc1\u7801\u53d1\u9001\u6210\u529f");
		} else if (requestCode == RequestCodes.REQUEST_CODE_62) {
			// password changed, log in with the new one
			 ToastUtil.show(ForgetPwdAc.this,message);
			// Reuses phoneNumber and newPassword as stored by submitResetPwd when the reset was
			// sent.
			requestLogin(phoneNumber,newPassword);
		} else if (requestCode == RequestCodes.REQUEST_CODE_63) {


			// An empty DATA value, or any value other than "1" or "2", leaves no code sent.
			String  dataStr = json.optString("DATA");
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
	 * Fills the static session fields in AuctionConstants from DATA, persists the ids and the
	 * returned phone number, then binds the push alias.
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
	 * Records login type "0" with the number and new password used for the login.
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
	 * Returns true only for a non-null field with exactly empty text; a null field counts as not
	 * empty.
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
		// Every touch reaching the activity hides the soft keyboard via the phone field's window
		// token before normal handling.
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
		// This screen holds no Timer, so only the SMS callback is released; smsCallback stays null
		// unless verifySmsWithSdk has run.
		cn.smssdk.SMSSDK.unregisterEventHandler(smsCallback);
		BaseApplication.getInstance().removeActivity(this);
	}
}
