/*
 * Logs and shows a fixed timer message whenever it receives a broadcast, without reading the
 * intent.
 */
package com.norlerel.sale.module.auction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norlerel.sale.util.LogUtil;
import com.norlerel.sale.util.ToastUtil;

public class KeepSFSContect extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.info("触发定时器");
		ToastUtil.show(context, "触发定时器");

	}

}
