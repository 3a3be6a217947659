/*
 * Implements every StateListener callback with an empty body, so any event can be reported to it
 * and nothing happens; StateListener.NO_OP_LISTENER is a shared instance.
 */
package com.norlerel.sale.request;

public class NoOpStateListener implements StateListener {

    @Override
    public void onStart(RequestEvent event) {
    }

    @Override
    public void onFinish(RequestEvent event) {
    }

    @Override
    public void onError(RequestEvent event) {
    }

    @Override
    public void onSuccess(RequestEvent event) {
    }

    @Override
    public void onRetry(RequestEvent event) {
    }

    @Override
    public void onCancel(RequestEvent event) {
    }
}
