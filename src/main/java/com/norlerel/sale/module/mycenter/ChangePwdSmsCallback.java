package com.norlerel.sale.module.mycenter;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import cn.smssdk.EventHandler;

/**
 * 账户中心更换密码界面验证码回调类
 */
class ChangePwdSmsCallback extends EventHandler {

	final ChangePwdAc activity;

	ChangePwdSmsCallback(ChangePwdAc activity) {
		this.activity = activity;
	}

	@Override
	public void afterEvent(int event, int result, Object data) {
		// -1 means the request completed successfully
		if (result == -1) {
			Message msg = new Message();
			msg.what = 100;
			activity.handler.sendMessage(msg);
		} else {
			try {
				// On failure, data is cast to Throwable and its message parsed as JSON. If parsing
				// fails, the raw message is the reason. A 400 message is sent either way.
				Throwable throwable = (Throwable) data;
				JSONObject object = new JSONObject(throwable.getMessage());
				String des = object.optString("status");
				activity.unusedText = object.optString("description");
				String detail = object.optString("detail");
				// Status, description and detail are joined with no separator.
				activity.reason = des + activity.unusedText + detail;
			} catch (JSONException e) {
				e.printStackTrace();
				activity.reason = String.valueOf(((Throwable) data).getMessage());
			}
			Message msg = new Message();
			msg.what = 400;
			activity.handler.sendMessage(msg);
		}

	}
}
