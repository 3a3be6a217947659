/*
 * Any click on the view it is attached to calls VoucherAc.exchangeVoucher.
 */
package com.norlerel.sale.module.mycenter;

import android.view.View;

class VoucherRetryClickListener implements View.OnClickListener {
    final VoucherAc activity;

    VoucherRetryClickListener(VoucherAc v) {
        activity = v;
    }

    public void onClick(View view) {
        activity.exchangeVoucher();
    }
}
