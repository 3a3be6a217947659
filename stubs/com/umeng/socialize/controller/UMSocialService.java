// Stands in for Umeng social's UMSocialService (com.umeng.socialize.controller): the sign-in and share services are unreachable here, so authorization is refused and sharing reports an error.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSocialService {

	/** A failure: neither 200 (shared) nor -101 (not authorized), the codes ShareResultListener tells apart. */
	private static final int ERROR = -1;

	private String shareContent;

	/** The config holding the single sign-on handlers. */
	public SocializeConfig c() {
		return SocializeConfig.getConfig();
	}

	/** Authorizes with a platform: it starts, then is refused (Umeng hands a refusal to onComplete with no "uid"). */
	public void a(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.a(platform);
				listener.onComplete(new Bundle(), platform);
			}
		});
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	/** Shares shareContent: it starts, then fails with no platform reached. */
	public void openShare(Activity activity, final SocializeListeners.SnsPostListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.a();
				listener.a(null, ERROR, null);
			}
		});
	}
}
