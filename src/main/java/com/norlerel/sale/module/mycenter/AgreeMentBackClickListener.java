/*
 * Click listener that hands any click to the given AgreeMentAc's onBackPressed, treating it as a
 * back press.
 */
package com.norlerel.sale.module.mycenter;

import android.view.View;

class AgreeMentBackClickListener implements View.OnClickListener {
    final AgreeMentAc activity;

    AgreeMentBackClickListener(AgreeMentAc agreementAc) {
        activity = agreementAc;
    }

    public void onClick(View view) {
        activity.onBackPressed();
    }
}
