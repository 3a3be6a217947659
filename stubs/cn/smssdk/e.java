// Stands in for the Mob SMS SDK's obfuscated entry point cn.smssdk.e: the SMS service is unreachable here, so every code request ends in RESULT_ERROR.
package cn.smssdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class e {

	static final List<b_2> HANDLERS = new ArrayList<b_2>();

	/** Registers a handler; each registration gets every later result. */
	public static synchronized void a(b_2 handler) {
		HANDLERS.add(handler);
	}

	/** Asks for a verification code for phone in country (e.g. "86"); the result comes on a worker thread. */
	public static void a(String country, String phone) {
		final List<b_2> handlers;
		synchronized (e.class) {
			handlers = new ArrayList<b_2>(HANDLERS);
		}
		final Throwable error;
		try {
			// the SDK's error message is JSON: status, description, detail
			error = new Throwable(new JSONObject().put("status", 0).put("description", "短信服务不可用")
					.put("detail", "").toString());
		} catch (JSONException ex) {
			throw new IllegalStateException(ex);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (b_2 handler : handlers) {
					handler.a(SMSSDK.EVENT_GET_VERIFICATION_CODE, SMSSDK.RESULT_ERROR, error);
				}
			}
		}, "SMSSDK").start();
	}
}
