package com.norlerel.sale.module.mycenter;

import android.os.Message;

/**
 * 等待线程
 * 
 */
class ForgetPwdDelayThread extends Thread {

	/**
	 * This holds the click listener. The activity is reached through its own activity field.
	 */
	final ForgetPwdClickListener activity;

	ForgetPwdDelayThread(ForgetPwdClickListener activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// Sleeps on this thread, then posts to the handler so reset runs there. If
			// interrupted, no message is sent.
			Thread.sleep(3000);
			Message message = new Message();
			message.what = 101;
			activity.activity.handler.sendMessage(message);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
