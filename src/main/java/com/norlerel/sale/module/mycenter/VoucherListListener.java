/*
 * Pull-to-refresh asks for page 1 again without a dialog and replaces the list (pageMode 0);
 * load-more asks for the next page with a dialog and appends (pageMode 1).
 */
package com.norlerel.sale.module.mycenter;

import com.norlerel.sale.ui.zlistview.ZListView;

class VoucherListListener implements ZListView.OnRefreshListener {
    final VoucherAc activity;

    VoucherListListener(VoucherAc v) {
        activity = v;
    }

    public void onRefresh() {
        activity.showDialog = false;
        activity.pageMode = 0;
        activity.pageIndex = 1;
        activity.loadVouchers();

    }

    public void onLoadMore() {

        activity.showDialog = true;
        activity.pageMode = 1;
        activity.pageIndex++;
        // Empties the last-page list before the next page is requested.
        activity.vouchers.clear();
        activity.loadVouchers();
    }

}
