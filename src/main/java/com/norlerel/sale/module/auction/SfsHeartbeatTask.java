/*
 * On each timer run, posts message 1 to the service's mHandler, moving the work off the timer
 * thread.
 */
package com.norlerel.sale.module.auction;

import java.util.TimerTask;

class SfsHeartbeatTask extends TimerTask {

	final ConnectSFSService service;

	SfsHeartbeatTask(ConnectSFSService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.mHandler.sendEmptyMessage(1);
	}

}
