// Stands in for Umeng social's UMSsoHandler (com.umeng.socialize.sso): a platform's single sign-on, keyed by its request code.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	public final int requestCode;

	protected UMSsoHandler(int requestCode) {
		this.requestCode = requestCode;
	}

	/** Takes the sign-on activity's result; none is ever started here, so there is nothing to take. */
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
