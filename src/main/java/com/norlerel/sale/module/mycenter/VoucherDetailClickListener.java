/*
 * Any click on the view it is attached to calls VoucherDetailAc.useVoucher.
 */
package com.norlerel.sale.module.mycenter;

import android.view.View;

class VoucherDetailClickListener implements View.OnClickListener {
    final VoucherDetailAc activity;

    VoucherDetailClickListener(VoucherDetailAc v) {
        activity = v;
    }

    public void onClick(View view) {
        activity.useVoucher();
    }
}
