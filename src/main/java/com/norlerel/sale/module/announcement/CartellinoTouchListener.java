/*
 * Holds its CartellinoRemindTimeSetting and always returns false, so it never consumes touch
 * events and the view's normal handling goes on.
 */
package com.norlerel.sale.module.announcement;

import android.view.MotionEvent;
import android.view.View;

class CartellinoTouchListener implements View.OnTouchListener {
    final CartellinoRemindTimeSetting setting;

    CartellinoTouchListener(CartellinoRemindTimeSetting setting) {
        this.setting = setting;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        return false;
    }
}
