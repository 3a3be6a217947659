/*
 * Reloads the vouchers from page 1 in replace mode (pageMode 0) with the dialog shown, while
 * pull-to-refresh hides it.
 */
package com.norlerel.sale.module.mycenter;

import android.view.View;

class VoucherRefreshListener implements View.OnClickListener {
    final VoucherAc activity;

    VoucherRefreshListener(VoucherAc v) {
        activity = v;
    }

    public void onClick(View view) {
        activity.showDialog = true;
        activity.pageMode = 0;
        activity.pageIndex = 1;
        activity.loadVouchers();

    }
}
