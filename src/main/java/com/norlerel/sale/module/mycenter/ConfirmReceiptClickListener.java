/*
 * Asks the user to confirm that a won item has arrived. Nothing is sent on this click; the
 * dialog's positive button gets a ConfirmReceiptDialogListener, and that listener sends the
 * confirmation for this bid.
 */
package com.norlerel.sale.module.mycenter;

import android.view.View;

import com.norlerel.sale.module.data.SuccessBidData;
import com.norlerel.sale.ui.ConfirmDialog;

class ConfirmReceiptClickListener implements View.OnClickListener {

    private final SuccessBidData.SuccessBidDetail detail;
    final SuccessBidFragment.SuccessBidAdapter adapter;

    ConfirmReceiptClickListener(final SuccessBidFragment.SuccessBidAdapter adapter, final SuccessBidData.SuccessBidDetail detail) {
        this.adapter = adapter;
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        ConfirmDialog confirmDialog = new ConfirmDialog(adapter.fragment.getActivity(), 301, null);
        confirmDialog.setMessage("您确认收到宝贝了么？");
        confirmDialog.setPositiveButtonListener(new ConfirmReceiptDialogListener(this, detail));
        // The dialog is not shown on a finishing activity, so a tap that races with closing the
        // screen does nothing.
        if (!adapter.fragment.getActivity().isFinishing()) {
            confirmDialog.show();
        }
    }
}
