/*
 * Routes replies for VoucherDetailAc: code 1 shows a no-network toast, and every other code passes
 * its RequestResult and code to handleResponse.
 */
package com.norlerel.sale.module.mycenter;

import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.util.ToastUtil;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;

class VoucherDetailHandler extends Handler {
    final VoucherDetailAc activity;

    VoucherDetailHandler(VoucherDetailAc v) {
        super();
        activity = v;
    }

    public void handleMessage(Message msg) {
        if (msg.what == RequestCodes.REQUEST_CODE_1) {
            ToastUtil.show(activity, "无网络访问");
        } else {
            // The activity tells its requests apart by this code.
            activity.handleResponse((RequestManager.RequestResult) msg.obj, msg.what);
        }
    }
}
