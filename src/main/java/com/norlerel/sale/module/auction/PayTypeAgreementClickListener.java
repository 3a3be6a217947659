/*
 * Opens AgreeMentAc from PayTypeSelectAc on any click; the clicked view is not checked, so it
 * serves whatever view it is attached to.
 */
package com.norlerel.sale.module.auction;

import android.content.Intent;
import android.view.View;

import com.norlerel.sale.module.mycenter.AgreeMentAc;

class PayTypeAgreementClickListener implements View.OnClickListener {
    final PayTypeSelectAc activity;

    PayTypeAgreementClickListener(PayTypeSelectAc activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AgreeMentAc.class);
        activity.startActivity(intent);
    }
}
