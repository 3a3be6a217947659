/*
 * Runs on the handler's thread and turns each message for the bind-phone screen into UI changes by
 * its what value. The values are code-send results, countdown ticks for the resend button, or
 * request results passed on to the activity.
 */
package com.norlerel.sale.module.mycenter;

import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.R;
import com.norlerel.sale.util.ToastUtil;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;

/**
 * 绑定手机界面的handler处理类
 */
class BindPhoneHandler extends Handler {

    final BindPhoneAc activity;

    BindPhoneHandler(BindPhoneAc activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Checked first, so this code is never taken as a countdown tick or a response.
        if (msg.what == RequestCodes.IGNORED_RESULT) {
            // this request code needs no handling here
        } else if (msg.what == 100) {
            ToastUtil.show(activity, "验证码发送成功");
        } else if (msg.what == 400) {
            ToastUtil.show(activity, "发送失败！");
            activity.requestVoiceCode();
        } else if (msg.what == 0) {
            // 0 is the last tick: it restores the resend button and stops the timer. It is tested
            // before the ≤60 branch, so no "0秒后重发" text appears.
            activity.getRandText.setText("重发验证码");
            activity.getRandText.setBackgroundResource(R.drawable.getrand__green_bg);
            activity.countdownTimer.cancel();
            activity.getRandText.setClickable(true);
        } else if (msg.what <= 60) {
            activity.getRandText.setClickable(false);
            activity.getRandText.setText(msg.what + "秒后重发");
            activity.getRandText.setBackgroundResource(R.drawable.getrand__gray_bg);
        } else {
            activity.handleResponse((RequestManager.RequestResult) msg.obj, msg.what);
        }
    }
}
