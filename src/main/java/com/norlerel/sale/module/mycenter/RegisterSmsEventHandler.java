/*
 * Turns SMS callbacks into messages for the register handler: result -1 posts 100, anything else
 * posts 400 after building activity.reason from the error.
 */
package com.norlerel.sale.module.mycenter;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterSmsEventHandler extends cn.smssdk.b_2 {

	final RegisterAc activity;

	RegisterSmsEventHandler(RegisterAc activity) {
		this.activity = activity;
	}

	@Override
	public void a(int event, int result, Object data) {
		if (result == -1) {
			Message msg = new Message();
			msg.what = 100;
			activity.handler.sendMessage(msg);
		} else {
			Throwable throwable = (Throwable) data;
			JSONObject object;
			try {
				// If the message is not JSON, the exception is printed and the raw message is the reason.
				object = new JSONObject(String.valueOf(throwable.getMessage()));
				// Fields missing from the JSON add empty strings; status "1", description "d" and
				// detail "t" give reason "1dt". The description is also kept in pendingPhone.
				String status = object.optString("status");
				activity.pendingPhone = object.optString("description");
				String detail = object.optString("detail");
				activity.reason = status + activity.pendingPhone + detail;
			} catch (JSONException e) {
				e.printStackTrace();
				activity.reason = String.valueOf(throwable.getMessage());
			}
			Message msg = new Message();
			msg.what = 400;
			activity.handler.sendMessage(msg);
		}

	}
}
