/*
 * Connects an afinal AjaxCallBack to RequestManager. Each callback keeps the request number and
 * Handler it was created with. When the post ends, whether it succeeded or failed, it passes the
 * response object or error message to the manager's dispatchResult and then closes the manager's
 * loading dialog. Progress updates go only to the superclass.
 */
package com.norlerel.sale.request;

import android.os.Handler;

import net.tsz.afinal.http.AjaxCallBack;

class RequestCallback extends AjaxCallBack<Object> {

    final RequestManager manager;
    private final int requestNum;
    private final Handler handler;

    RequestCallback(RequestManager manager, int requestNum,
                    Handler handler) {
        this.manager = manager;
        this.requestNum = requestNum;
        this.handler = handler;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        manager.dispatchResult(false, requestNum, strMsg, handler);
        manager.dismissLoadingDialog();
    }

    @Override
    public void onLoading(long count, long current) {
        super.onLoading(count, current);

    }

    @Override
    public void onSuccess(Object t) {
        super.onSuccess(t);
        manager.dispatchResult(true, requestNum, t, handler);
        manager.dismissLoadingDialog();
    }
}
