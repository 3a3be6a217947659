/*
 * Runs on the thread whose looper it was created with and decrements TimerBtn.countdown once per
 * message. At 0 or below it calls reset; otherwise it shows the remaining seconds on the button.
 */
package com.norlerel.sale.ui;

import android.os.Handler;
import android.os.Message;

/** 倒计时: 每次减一秒并显示 "N秒", 到 0 时恢复按钮 */
class TimerBtnHandler extends Handler {

	final TimerBtn btn;

	TimerBtnHandler(TimerBtn btn) {
		this.btn = btn;
	}

	@Override
	public void handleMessage(Message msg) {
		btn.countdown--;
		if (btn.countdown <= 0) {
			btn.reset();
		} else {
			btn.button.setText(btn.countdown + "秒");
		}
	}
}
