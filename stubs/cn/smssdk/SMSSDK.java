// Stands in for the Mob SMS SDK's SMSSDK (cn.smssdk): set-up, handler removal and result constants; the SMS service itself is unreachable here (see e).
package cn.smssdk;

import android.content.Context;

public class SMSSDK {

	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int RESULT_ERROR = 0;

	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	/** Removes a handler that e.a(handler) registered; null or an unknown handler changes nothing. */
	public static void unregisterEventHandler(b_2 handler) {
		synchronized (e.class) {
			e.HANDLERS.remove(handler);
		}
	}
}
