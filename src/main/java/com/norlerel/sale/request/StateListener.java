/*
 * Declares six request lifecycle callbacks that each take a RequestEvent. NO_OP_LISTENER is an
 * implicitly static instance whose methods do nothing.
 */
package com.norlerel.sale.request;

public interface StateListener {

    static final StateListener NO_OP_LISTENER = new NoOpStateListener();

    public void onStart(RequestEvent event);

    public void onFinish(RequestEvent event);

    public void onError(RequestEvent event);

    public void onSuccess(RequestEvent event);

    public void onRetry(RequestEvent event);

    public void onCancel(RequestEvent event);
}
