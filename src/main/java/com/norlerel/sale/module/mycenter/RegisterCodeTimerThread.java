/*
 * Waits off the main thread, then posts message 101 to the register activity's handler, which
 * resets the timer button; an interrupt posts nothing.
 */
package com.norlerel.sale.module.mycenter;

import android.os.Message;

/**
 * 3秒后重置获取验证码按钮
 */
class RegisterCodeTimerThread extends Thread {

	final RegisterClickListener clickListener;

	RegisterCodeTimerThread(RegisterClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		try {
			sleep(3000);
			Message msg = new Message();
			msg.what = 101;
			clickListener.activity.handler.sendMessage(msg);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
