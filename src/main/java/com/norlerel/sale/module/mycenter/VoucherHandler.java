/*
 * Routes replies for VoucherAc. Code 1 shows the network error screen only while the list has no
 * rows, so vouchers already shown stay visible. Every other code goes to handleResponse.
 */
package com.norlerel.sale.module.mycenter;

import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;

class VoucherHandler extends Handler {
    final VoucherAc activity;

    VoucherHandler(VoucherAc v) {
        super();
        activity = v;
    }

    @Override
    public void handleMessage(Message msg) {
        int mes = msg.what;
        if (mes == RequestCodes.REQUEST_CODE_1) {
            // 若列表适配器中无数据
            if (activity.listView.getAdapter().isEmpty()) {
                activity.showNetError();
            }
        } else {

            // 处理response
            activity.handleResponse((RequestManager.RequestResult) msg.obj, msg.what);

        }
    }
}
