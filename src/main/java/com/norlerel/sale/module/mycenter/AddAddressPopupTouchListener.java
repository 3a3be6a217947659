/*
 * Hides the activity's picker layout on every touch it receives; returning false leaves the event
 * unconsumed, so the view's own touch handling still runs.
 */
package com.norlerel.sale.module.mycenter;

import android.view.MotionEvent;
import android.view.View;

/**
 *
 * 类描述: touch事件处理， 下标隐藏
 */
class AddAddressPopupTouchListener implements View.OnTouchListener
{

    final AddAddressAc activity;

    AddAddressPopupTouchListener(AddAddressAc a)
    {
        super();
        activity = a;
    }

    public boolean onTouch(View view, MotionEvent motionevent)
    {
        activity.pickerLayout.setVisibility(View.GONE);
        return false;
    }
}
