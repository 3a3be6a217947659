/*
 * Runs on a Timer thread and moves the ad-update check onto SaleAc's UI thread.
 */
package com.norlerel.sale;

import java.util.TimerTask;

class UiRefreshTask extends TimerTask {
    final SaleAc sale;

    UiRefreshTask(SaleAc sale) {
        this.sale = sale;
    }

    @Override
    public void run() {
        //在主线程中更新UI
        sale.runOnUiThread(new RefreshRunnable(this));
    }
};
