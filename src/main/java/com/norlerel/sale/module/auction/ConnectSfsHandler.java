/*
 * Timer callback for ConnectSFSService. Message 1 clears the service's need flag and calls
 * connectSFS only while needConnect is set; other codes are ignored.
 */
package com.norlerel.sale.module.auction;

import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.util.LogUtil;

class ConnectSfsHandler extends Handler {
	final ConnectSFSService service;

	ConnectSfsHandler(ConnectSFSService connectSFSService) {
		this.service = connectSFSService;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			LogUtil.log("定时器收到消息");
			service.need = false;
			if (service.needConnect) {
				service.connectSFS();
			}
		}
	}
}
