// Stands in for Umeng social's obfuscated Sina Weibo single sign-on handler com.umeng.socialize.sso.j.
package com.umeng.socialize.sso;

public class j extends UMSsoHandler {

	public j() {
		super(5650);
	}
}
