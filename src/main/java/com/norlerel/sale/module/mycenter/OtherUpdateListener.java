/*
 * Receives the result of an update check. Statuses 0 and 1 both unregister this listener from
 * UmengUpdateAgent, so later checks do not call it, and 1 also shows an up-to-date toast. Any
 * other status leaves it registered.
 */
package com.norlerel.sale.module.mycenter;

import com.norlerel.sale.util.ToastUtil;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class OtherUpdateListener implements UmengUpdateListener {
	final OtherAc activity;

	OtherUpdateListener(OtherAc activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		switch (updateStatus) {
		case 0:
			UmengUpdateAgent.setUpdateListener((UmengUpdateListener) null);
			break;
		case 1:
			ToastUtil.show(activity, "已经是最新版本！");
			UmengUpdateAgent.setUpdateListener((UmengUpdateListener) null);
			break;
		default:
			break;
		}
	}
}
