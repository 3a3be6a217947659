/*
 * Passes every message delivered to this handler to AnnouncementDetailAc.handleResult, with obj
 * cast to RequestResult and msg.what as the request code.
 */
package com.norlerel.sale.module.announcement;

import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.request.RequestManager.RequestResult;

class AnnouncementDetailHandler extends Handler {
    final AnnouncementDetailAc activity;

    AnnouncementDetailHandler(AnnouncementDetailAc activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        RequestResult result = (RequestResult) msg.obj;
        activity.handleResult(result, msg.what);
    }
}
