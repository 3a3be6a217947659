// Stands in for Umeng social's SocializeListeners (com.umeng.socialize.controller.listener), with its obfuscated method names.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.ay;
import com.umeng.socialize.bean.p;

public class SocializeListeners {

	/** a = started, onComplete, onError, b = cancelled. */
	public interface UMAuthListener {
		void a(SHARE_MEDIA platform);

		void onComplete(Bundle value, SHARE_MEDIA platform);

		void onError(com.umeng.socialize.a.a_2 error, SHARE_MEDIA platform);

		void b(SHARE_MEDIA platform);
	}

	/** a() = started, a(platform, code, entity) = done (200 is success). */
	public interface SnsPostListener {
		void a();

		void a(p platform, int eCode, ay entity);
	}
}
