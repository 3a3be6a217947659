/*
 * Handles the no-network dialog's negative button: setting AuctionConstants.isNotifyEnabled to
 * true makes RequestManager.send stop showing that dialog.
 */
package com.norlerel.sale.request;

import android.view.View;

import com.norlerel.sale.config.AuctionConstants;

class ResetNetworkFlagListener implements View.OnClickListener {

    final RequestManager manager;

    ResetNetworkFlagListener(RequestManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        AuctionConstants.isNotifyEnabled = true;
    }
}
