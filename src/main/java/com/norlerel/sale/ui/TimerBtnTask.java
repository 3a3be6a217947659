/*
 * Runs on the Timer's background thread and only posts an empty message, so every button change
 * happens on the handler's thread.
 */
package com.norlerel.sale.ui;

import java.util.TimerTask;

/** 每秒向 TimerBtn 的 handler 发送一次计时消息 */
class TimerBtnTask extends TimerTask {

	final TimerBtn btn;

	TimerBtnTask(TimerBtn btn) {
		this.btn = btn;
	}

	@Override
	public void run() {
		btn.handler.sendEmptyMessage(0);
	}
}
