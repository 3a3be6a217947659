// Stands in for Umeng social's SocializeConfig (com.umeng.socialize.bean): the shared set of single sign-on handlers.
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	private static final SocializeConfig CONFIG = new SocializeConfig();

	private final SparseArray<UMSsoHandler> handlers = new SparseArray<UMSsoHandler>();

	public static SocializeConfig getConfig() {
		return CONFIG;
	}

	public void a(UMSsoHandler handler) {
		handlers.put(handler.requestCode, handler);
	}

	public UMSsoHandler a(int requestCode) {
		return handlers.get(requestCode);
	}
}
