/*
 * Background thread that, one second after a too-low bid, sends message 101 to the bid-price
 * activity's handler, which hides the warning.
 */
package com.norlerel.sale.module.auction;

import android.os.Message;

class HideProgressThread extends Thread {

	final AuctionPayAssessClickListener listener;

	HideProgressThread(AuctionPayAssessClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			// The sleep runs off the main thread, so the dialog stays responsive while the warning
			// is shown.
			Thread.sleep(1000);
			Message msg = new Message();
			msg.what = 101;
			// The message goes through the activity's handler because the warning view must be
			// changed on the thread that handler runs on.
			listener.activity.handler.sendMessage(msg);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
