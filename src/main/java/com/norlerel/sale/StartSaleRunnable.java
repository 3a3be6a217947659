/*
 * Opens SaleAc from the splash screen and finishes the splash, so Back does not return to it.
 */
package com.norlerel.sale;

import android.content.Intent;

class StartSaleRunnable implements Runnable {
    private final SplashAc splash;

    StartSaleRunnable(SplashAc splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        splash.intent = new Intent(splash, SaleAc.class);
        splash.startActivity(splash.intent);
        splash.finish();
    }
}
