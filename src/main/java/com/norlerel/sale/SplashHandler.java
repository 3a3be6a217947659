/*
 * Delivers login replies to SplashAc.handleResult, casting msg.obj to a RequestResult and using
 * msg.what as the request code.
 */
package com.norlerel.sale;

import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.request.RequestManager;

class SplashHandler extends Handler {
    private final SplashAc splash;

    SplashHandler(SplashAc splash) {
        this.splash = splash;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        splash.handleResult((RequestManager.RequestResult) msg.obj, msg.what);
    }
}
