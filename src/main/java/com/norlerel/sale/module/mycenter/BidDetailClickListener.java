/*
 * Opens the next screen for a won bid from its row's "详情" button: a bid with no consignee address
 * goes to the address screen, any other bid to the payment detail screen, and both get the bid
 * record in the "DATA" extra.
 */
package com.norlerel.sale.module.mycenter;

import android.content.Intent;
import android.view.View;

import com.norlerel.sale.module.data.SuccessBidData;

class BidDetailClickListener implements View.OnClickListener {

    private final SuccessBidData.SuccessBidDetail detail;
    final SuccessBidFragment.SuccessBidAdapter adapter;

    BidDetailClickListener(final SuccessBidFragment.SuccessBidAdapter adapter, final SuccessBidData.SuccessBidDetail detail) {
        this.adapter = adapter;
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // isAddressMissing counts a null or empty user_consignee_address_id as missing.
        if (adapter.fragment.isAddressMissing(detail)) {
            intent = new Intent(adapter.fragment.getActivity(), SureAddressAc.class);
        } else {
            intent = new Intent(adapter.fragment.getActivity(), PayPriceDetailAc.class);
        }
        intent.putExtra("DATA", detail);
        adapter.fragment.startActivity(intent);
    }
}
