// Stands in for Umeng update's obfuscated dialog-button listener com.umeng.update.a_2 (status 5 = update now).
package com.umeng.update;

public interface a_2 {

	void a(int status);
}
