// Stands in for Umeng social's obfuscated exception com.umeng.socialize.a.a_2 (why an authorization failed).
package com.umeng.socialize.a;

public class a_2 extends RuntimeException {

	public a_2(String message) {
		super(message);
	}
}
