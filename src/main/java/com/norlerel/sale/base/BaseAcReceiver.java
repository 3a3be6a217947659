/*
 * Reacts to the connection-lost broadcast for its BaseAc. MSG_TYPE 0, which is also the value when
 * the extra is missing, opens the re-login dialog while the activity is alive. Any other type, or
 * a finishing activity, shows the MSG text as a toast instead.
 */
package com.norlerel.sale.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norlerel.sale.util.ToastUtil;

class BaseAcReceiver extends BroadcastReceiver {
	final BaseAc activity;

	BaseAcReceiver(BaseAc activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.norlerel.sale.module.auction.SfsContectedLost")) {
			String msg = intent.getStringExtra("MSG");
			int msgType = intent.getIntExtra("MSG_TYPE", 0);
			if (!activity.isFinishing() && msgType == 0) {
				activity.showReloginDialog();
			} else {
				ToastUtil.show(this.activity, msg);
			}
		}
	}
}
