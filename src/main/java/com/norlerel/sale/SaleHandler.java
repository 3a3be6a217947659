/*
 * Delivers request replies to SaleAc, casting msg.obj to a RequestResult and passing msg.what
 * along as the request code.
 */
package com.norlerel.sale;

import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.request.RequestManager;

class SaleHandler extends Handler {
    private final SaleAc sale;

    SaleHandler(SaleAc sale) {
        this.sale = sale;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        sale.handleResponse((RequestManager.RequestResult) msg.obj, msg.what);
    }
}
