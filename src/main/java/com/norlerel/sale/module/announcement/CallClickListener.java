/*
 * Treats any click it receives as a back press on the CallAc, whatever view was clicked.
 */
package com.norlerel.sale.module.announcement;

import android.view.View;

class CallClickListener implements View.OnClickListener {
    final CallAc activity;

    CallClickListener(CallAc activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
