// Stands in for Umeng social's obfuscated QQ single sign-on handler com.umeng.socialize.sso.l.
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;

public class l extends UMSsoHandler {

	public l(Activity activity, String appId, String appKey) {
		super(5658);
	}

	/** Adds this handler to the shared config. */
	public void i() {
		SocializeConfig.getConfig().a(this);
	}
}
