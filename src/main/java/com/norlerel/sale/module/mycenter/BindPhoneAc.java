/*
 * Activity screen that binds or unbinds a mobile number for the current user, titled by the
 * integer "Flag" intent extra. handleResponse parses each reply and passes successful ones to
 * handleResult by request code. A REQUEST_CODE_63 reply picks the code route from its DATA field,
 * and a successful REQUEST_CODE_28 reply stores the number and closes the screen. startCountdown
 * drives a one-second Timer from 60. A failed code request cancels that Timer, so startCountdown
 * must have run before such a reply arrives. onDestroy unregisters the SMS callback and cancels
 * the Timer.
 */
package com.norlerel.sale.module.mycenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.DateUtil;
import com.norlerel.sale.util.LogUtil;
import com.norlerel.sale.util.PrefsUtil;
import com.norlerel.sale.util.ToastUtil;

import java.util.Timer;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * Binds or unbinds the user's mobile phone number.
 */
public class BindPhoneAc extends Activity{
	EditText phoneEdit;
	EditText randEdit;
	TextView getRandText;
	private ImageView leftIcon;
	private ImageView rightIcon;
	private TextView titleText;
	/**
	 * Seconds left before a new code may be requested; startCountdown resets it to 60 before
	 * scheduling the task.
	 */
	int countdownSeconds = 60;
	String phoneNumber;
	String checkCode;
	String unusedText;
	String reason;
	Timer countdownTimer;
	private cn.smssdk.b_2 smsCallback;
	/**
	 * Read from the "Flag" extra in onCreate and 0 when the extra is absent; 0 shows the bind
	 * title, any other value the unbind title.
	 */
	private int bindFlag = 0 ;
	Handler handler = new BindPhoneHandler(this);
	View.OnClickListener clickListener = new BindPhoneClickListener(this);
	private Button submitBtn;
	/**
	 * Sent as the "sign" parameter by both requestSmsCode and requestBindCode.
	 */
	private static final String USER_BOUND_SIGN = "_USERBOUND";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added to the application's activity list here and removed again in onDestroy.
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.auc_bindphone);
		bindFlag = getIntent().getIntExtra("Flag",0);
		initViews();
	}
	private void initViews() {
		leftIcon = (ImageView) findViewById(R.id.title_left_iv);
		rightIcon = (ImageView) findViewById(R.id.title_right_iv);
		titleText = (TextView) findViewById(R.id.title_mid_tv);
		leftIcon.setOnClickListener(clickListener);
		rightIcon.setVisibility(View.GONE);
		if (bindFlag == 0) {
			titleText.setText(getResources().getString(R.string.bind_telnum));
		} else {
			titleText.setText(getResources().getString(R.string.unbind_telnum));
		}
		phoneEdit = (EditText)findViewById(R.id.bind_phonenum_et);
		randEdit = (EditText)findViewById(R.id.rand_et);
		getRandText = (TextView)findViewById(R.id.getrand_tv);
		submitBtn = (Button)findViewById(R.id.submit);
		getRandText.setOnClickListener(clickListener);
		submitBtn.setOnClickListener(clickListener);
	}

	/**
	 * Branches on the reply's SUCCESS flag; optBoolean yields false when the flag is missing, so
	 * such a reply is handled as a failure and its MESSAGE is toasted. Parse errors are only
	 * printed, leaving the screen unchanged.
	 */
	protected void handleResponse(RequestManager.RequestResult requestResult, int requestCode) {
		try {
			JSONObject json = new JSONObject(requestResult.data.toString());
			boolean success = json.optBoolean("SUCCESS");
			if (!success) {
				// let the user ask for a new code again
				if (requestCode == RequestCodes.REQUEST_CODE_30 || requestCode == RequestCodes.REQUEST_CODE_63) {
					getRandText.setText("\u91cd\u53d1\u9a8c\u8bc1\u7801");
					getRandText.setBackgroundResource(R.drawable.getrand__green_bg);
					// Stops the countdown so it no longer drives the resend label just restored;
					// countdownTimer is cancelled without a null check, so it must already exist.
					countdownTimer.cancel();
					getRandText.setClickable(true);
				}
				ToastUtil.show(BindPhoneAc.this, json.optString("MESSAGE"));
				return;
			} else {
				handleResult(json, requestCode, json.optString("MESSAGE"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Codes other than 30, 28 and 63 fall through every branch and are ignored.
	 */
	private void handleResult(JSONObject json, int requestCode,String msg) {
		if (requestCode == RequestCodes.REQUEST_CODE_30) {
			ToastUtil.show(BindPhoneAc.this, msg);

		} else if (requestCode == RequestCodes.REQUEST_CODE_28) {
			// Saved under "Mobile_Phone", the key ChangePwdAc reads to prefill its phone field.
			PrefsUtil.put(this, "Mobile_Phone", phoneNumber);
			ToastUtil.show(BindPhoneAc.this, msg);
			onBackPressed();
		} else if (requestCode == RequestCodes.REQUEST_CODE_63) {
			// An empty DATA value, or any value other than "1" or "2", sends no code at all.
			String dataStr = json.optString("DATA");
			if (!TextUtils.isEmpty(dataStr)) {
				// "1": send the code through the SMS SDK, "2": let the server send it
				if ("1".equals(dataStr)) {
					verifySmsWithSdk();
				} else if ("2".equals(dataStr)) {
					requestBindCode();
				}
			}
		}
	}

	final void startCountdown() {
		countdownSeconds = 60;
		countdownTimer = new Timer();
		// The task runs at once (delay 0), then every 1000 ms.
		countdownTimer.schedule(new BindPhoneCountdownTask(this), 0L, 1000L);
	}

	/**
	 * Asks the server which delivery mode to use for the number typed in phoneEdit; the answer
	 * returns as REQUEST_CODE_63.
	 */
	final void requestSmsCode() {
		AjaxParams params = new AjaxParams();
		RequestManager manager = new RequestManager();
		params.put("sign",USER_BOUND_SIGN);
		params.put("user_mobile_phone", phoneEdit.getText().toString());
		manager.getInstance().request(BindPhoneAc.this, ApiUrls.VERIFICATION_CODE_URL, params, handler, RequestCodes.REQUEST_CODE_63, "\u77ed\u4fe1\u9a8c\u8bc1\u6a21\u5f0f");
	}
	private void verifySmsWithSdk() {
		// The handler is registered once and unregistered at destroy.
		if (smsCallback == null) {
			smsCallback = new BindPhoneSmsCallback(this);
			cn.smssdk.e.a(smsCallback);
		}
		cn.smssdk.e.a("86", phoneEdit.getText().toString());
	}

	/**
	 * Reports the reason text with the typed number under REQUEST_CODE_64, a code handleResult
	 * does not act on.
	 */
	protected void requestVoiceCode() {
		AjaxParams params = new AjaxParams();
		params.put("user_mobile_phone", phoneEdit.getText().toString());
		params.put("reason", reason);
		RequestManager manager = new RequestManager();
		manager.getInstance().send(BindPhoneAc.this, ApiUrls.REGIST_FAIL_URL, params, handler, RequestCodes.REQUEST_CODE_64, "\u77ed\u4fe1\u63a5\u53e3\u5931\u8d25",false);
	}

	/**
	 * Sends phoneNumber, not the edit text, so that field must be filled before this runs; the
	 * reply returns as REQUEST_CODE_30.
	 */
	protected void requestBindCode() {
		AjaxParams params = new AjaxParams();
		params.put("sign",USER_BOUND_SIGN);
		params.put("user_mobile_phone", phoneNumber);
		new RequestManager().getInstance().request(BindPhoneAc.this, ApiUrls.REQUEST_MOBILE_CHECK_URL, params, handler, RequestCodes.REQUEST_CODE_30);
	}

	/**
	 * Binds the number for the user id held in AuctionConstants.pushAlias; phoneNumber and
	 * checkCode must already be set, and success returns as REQUEST_CODE_28.
	 */
	final void bindPhone() {
		AjaxParams params = new AjaxParams();
		RequestManager manager = new RequestManager();
		params.put("user_id",AuctionConstants.pushAlias);
		LogUtil.log("user_id:"+AuctionConstants.pushAlias);
		params.put("user_mobile_phone", phoneNumber);
		params.put("check_code",checkCode);
		params.put("platform","android");
		params.put("version",DateUtil.getVersion(this));
		manager.getInstance().request(BindPhoneAc.this, ApiUrls.USER_BOUND_URL, params, handler, RequestCodes.REQUEST_CODE_28);
	}

	@Override
	public void onBackPressed() {
		// Also called after a successful bind, so that exit uses the same slide animation.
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
