package com.norlerel.sale.module.mycenter;

import android.view.View;

/**
 * Set on each row's container in bindView and holds that row's adapter.
 */
class BidItemClickListener implements View.OnClickListener {

    final SuccessBidFragment.SuccessBidAdapter adapter;

    BidItemClickListener(final SuccessBidFragment.SuccessBidAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {

    }
}
