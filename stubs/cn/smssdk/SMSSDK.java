// Stands in for the Mob SMS SDK's SMSSDK (cn.smssdk): set-up and result constants; the SMS service itself is unreachable here (see e).
package cn.smssdk;

import android.content.Context;

public class SMSSDK {

	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int RESULT_ERROR = 0;

	public static void initSDK(Context context, String appKey, String appSecret) {
	}
}
