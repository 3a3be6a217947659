/*
 * Posted to the UI thread by UiRefreshTask, it asks SaleAc to check for an ad update.
 */
package com.norlerel.sale;

class RefreshRunnable implements Runnable {
    private final UiRefreshTask task;

    RefreshRunnable(UiRefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.sale.checkAdUpdate();
    }
}
