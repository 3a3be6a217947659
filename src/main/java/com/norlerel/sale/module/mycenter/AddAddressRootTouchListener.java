/*
 * Hides the activity's picker layout on every touch; returning false leaves the event unconsumed,
 * so the view underneath keeps its normal touch handling.
 */
package com.norlerel.sale.module.mycenter;

import android.view.MotionEvent;
import android.view.View;

/**
 *
 * 类描述: touch事件监听器， 下标隐藏
 */
class AddAddressRootTouchListener implements View.OnTouchListener
{

    final AddAddressAc activity;

   AddAddressRootTouchListener(AddAddressAc a)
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
