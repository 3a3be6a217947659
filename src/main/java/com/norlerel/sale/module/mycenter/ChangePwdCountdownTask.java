/*
 * Timer tick that posts countdownSeconds to the handler, then decrements it, so a start of 60
 * posts 60, 59, …, 0.
 */
package com.norlerel.sale.module.mycenter;

import java.util.TimerTask;

/**
 * 倒计时
 * 
 */
class ChangePwdCountdownTask extends TimerTask {

	final ChangePwdAc activity;
	
	ChangePwdCountdownTask(ChangePwdAc activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(activity.countdownSeconds--);
	}
	
}
