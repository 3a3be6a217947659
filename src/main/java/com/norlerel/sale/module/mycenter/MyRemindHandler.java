/*
 * Forwards every message, unfiltered, to MyRemind.handleResponse with msg.obj cast to
 * RequestResult and msg.what as the request code, so all reminder reply handling lives in the
 * activity.
 */
package com.norlerel.sale.module.mycenter;

import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.request.RequestManager;

/**
 * 我的提醒handler
 */
class MyRemindHandler extends Handler {
    final MyRemind activity;

    MyRemindHandler(MyRemind activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        RequestManager.RequestResult result = (RequestManager.RequestResult) msg.obj;
        activity.handleResponse(result, msg.what);
    }
}
