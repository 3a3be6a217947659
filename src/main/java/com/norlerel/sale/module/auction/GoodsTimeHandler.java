/*
 * Hands every message to GoodsTimeSetting.handleResponse with msg.obj cast to a RequestResult and
 * msg.what as the request code, so that class decides per code.
 */
package com.norlerel.sale.module.auction;

import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.request.RequestManager;

class GoodsTimeHandler extends Handler {
    final GoodsTimeSetting setting;

    GoodsTimeHandler(GoodsTimeSetting setting) {
        this.setting = setting;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        setting.handleResponse((RequestManager.RequestResult) msg.obj, msg.what);
    }
}
