// Stands in for Umeng update's UmengUpdateAgent (com.umeng.update): holds the listener for update-check results.
package com.umeng.update;

public class UmengUpdateAgent {

	static UmengUpdateListener updateListener;

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}
}
