/*
 * Keeps a GoodsTimeSetting reference but returns false for every touch, so no event is consumed
 * and the view handles it as usual.
 */
package com.norlerel.sale.module.auction;

import android.view.MotionEvent;
import android.view.View;

class GoodsTimeTouchListener implements View.OnTouchListener {

    final GoodsTimeSetting setting;

    GoodsTimeTouchListener(GoodsTimeSetting setting) {
        this.setting = setting;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

}
