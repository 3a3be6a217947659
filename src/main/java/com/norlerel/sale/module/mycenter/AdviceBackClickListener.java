/*
 * Click listener that hands any click to the given AdviceAc's onBackPressed, treating it as a back
 * press.
 */
package com.norlerel.sale.module.mycenter;

import android.view.View;

class AdviceBackClickListener implements View.OnClickListener {
    final AdviceAc activity;

    AdviceBackClickListener(AdviceAc adviceAc) {
        activity = adviceAc;
    }

    public void onClick(View view) {
        activity.onBackPressed();
    }
}
