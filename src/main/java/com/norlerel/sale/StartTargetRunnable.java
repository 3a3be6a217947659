/*
 * Builds the target intent by class name from SplashAc's fields at run time, adds the notification
 * extra and ContextName, starts it, finishes the splash and applies a slide transition.
 */
package com.norlerel.sale;

import android.content.Intent;

class StartTargetRunnable implements Runnable {
    private final SplashAc splash;

    StartTargetRunnable(SplashAc splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        Intent intent;
        Intent target = new Intent();
        target.setClassName(splash, splash.targetClassName);
        target.putExtra(splash.notificationKey, splash.notificationValue);
        target.putExtra("ContextName", splash.contextClassName);
        intent = target;
        splash.startActivity(intent);
        splash.finish();
        splash.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
