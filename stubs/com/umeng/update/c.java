// Stands in for Umeng update's obfuscated agent com.umeng.update.c: the update service is unreachable here, so every check ends in a timeout and no dialog shows.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class c {

	/** UpdateStatus.Timeout */
	private static final int TIMEOUT = 3;

	/** Only over Wi-Fi or not; the check never reaches the service either way. */
	public static void c(boolean updateOnlyWifi) {
	}

	/** Forced check. */
	public static void b(Context context) {
		check();
	}

	/** Normal check. */
	public static void c(Context context) {
		check();
	}

	/** Listener for the buttons of the update dialog, which never shows here; kept as the SDK keeps it. */
	static a_2 dialogListener;

	public static void a(a_2 listener) {
		dialogListener = listener;
	}

	public static void a(UmengUpdateListener listener) {
		UmengUpdateAgent.setUpdateListener(listener);
	}

	private static void check() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (UmengUpdateAgent.updateListener != null) {
					UmengUpdateAgent.updateListener.onUpdateReturned(TIMEOUT, null);
				}
			}
		});
	}
}
