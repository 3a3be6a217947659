/*
 * Forwards every message to CartellinoRemindTimeSetting.handleResponse after the base Handler
 * processing, with obj cast to RequestResult and msg.what as the request code.
 */
package com.norlerel.sale.module.announcement;

import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.request.RequestManager.RequestResult;

class CartellinoRemindHandler extends Handler {
    final CartellinoRemindTimeSetting setting;

    CartellinoRemindHandler(CartellinoRemindTimeSetting setting) {
        this.setting = setting;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        RequestResult result = (RequestResult) msg.obj;
        setting.handleResponse(result, msg.what);
    }
}
