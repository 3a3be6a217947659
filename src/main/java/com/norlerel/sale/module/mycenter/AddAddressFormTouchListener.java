/*
 * Hides the activity's picker layout on every touch, and returns false so the touched view still
 * gets the event and handles it as usual.
 */
package com.norlerel.sale.module.mycenter;

import android.view.MotionEvent;
import android.view.View;

class AddAddressFormTouchListener implements View.OnTouchListener
{

    final AddAddressAc activity;

   AddAddressFormTouchListener(AddAddressAc a)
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
