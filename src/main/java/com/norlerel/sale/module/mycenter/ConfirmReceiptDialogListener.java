/*
 * Handles the receipt dialog's positive button: the fragment sends the confirm-receipt request for
 * this bid's done_id, and the list is flagged to reload on the next resume.
 */
package com.norlerel.sale.module.mycenter;

import android.view.View;

import com.norlerel.sale.module.data.SuccessBidData;

class ConfirmReceiptDialogListener implements View.OnClickListener {

    private final SuccessBidData.SuccessBidDetail detail;
    final ConfirmReceiptClickListener confirmer;

    ConfirmReceiptDialogListener(final ConfirmReceiptClickListener confirmer, final SuccessBidData.SuccessBidDetail detail) {
        this.confirmer = confirmer;
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        confirmer.adapter.fragment.confirmReceipt(detail.done_id);
        confirmer.adapter.fragment.needRefresh = true;
    }
}
