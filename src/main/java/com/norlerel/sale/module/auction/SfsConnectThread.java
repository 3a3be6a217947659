/*
 * On its own thread, connects the shared dbHelper to SFS_HOST and SFS_PORT, or calls
 * service.initSFS when no helper exists yet; connection errors are only printed.
 */
package com.norlerel.sale.module.auction;

import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.config.ApiUrls;

class SfsConnectThread extends Thread {

	final ConnectSFSService service;

	SfsConnectThread(ConnectSFSService service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (BaseApplication.getInstance().dbHelper != null) {
			try {
				BaseApplication.getInstance().dbHelper.connect(ApiUrls.SFS_HOST,
						ApiUrls.SFS_PORT);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			service.initSFS();
		}
	}

}
