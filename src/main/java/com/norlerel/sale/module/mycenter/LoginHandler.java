/*
 * Forwards every message, unfiltered, to LoginAc.onResponse with msg.obj cast to RequestResult and
 * msg.what as the request code, so all login reply handling lives in the activity.
 */
package com.norlerel.sale.module.mycenter;

import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.request.RequestManager;

class LoginHandler extends Handler {
    final LoginAc activity;

    LoginHandler(LoginAc activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.onResponse((RequestManager.RequestResult) msg.obj, msg.what);
    }
}
