// Stands in for Getui's PushManager (com.igexin.sdk): the push service is unreachable here, so no client id is ever assigned; alias and on/off requests are only kept in memory.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	private boolean initialized;
	private String alias;
	private boolean pushOn = true;

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		initialized = true;
	}

	/** Assigned by the push service on registration, which never happens here. */
	public String getClientid(Context context) {
		return null;
	}

	/** Accepted (queued for the service) once initialized. */
	public boolean bindAlias(Context context, String alias) {
		if (!initialized) {
			return false;
		}
		this.alias = alias;
		return true;
	}

	public boolean unBindAlias(Context context, String alias, boolean isSelf) {
		if (!initialized || this.alias == null || !this.alias.equals(alias)) {
			return false;
		}
		this.alias = null;
		return true;
	}

	public void turnOnPush(Context context) {
		pushOn = true;
	}

	public void turnOffPush(Context context) {
		pushOn = false;
	}
}
