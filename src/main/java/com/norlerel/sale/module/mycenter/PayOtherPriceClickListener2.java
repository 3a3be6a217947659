/*
 * Opens the payment screen for a won bid whose order state is 1. The bid record goes in the "DATA"
 * extra, and the screen opens with a slide transition.
 */
package com.norlerel.sale.module.mycenter;

import android.content.Intent;
import android.view.View;

import com.norlerel.sale.R;
import com.norlerel.sale.module.data.SuccessBidData;

class PayOtherPriceClickListener2 implements View.OnClickListener {

    private final SuccessBidData.SuccessBidDetail detail;
    final SuccessBidFragment.SuccessBidAdapter adapter;

    PayOtherPriceClickListener2(final SuccessBidFragment.SuccessBidAdapter adapter, final SuccessBidData.SuccessBidDetail detail) {
        this.adapter = adapter;
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        //支付另一口价
        Intent intent = new Intent(adapter.fragment.getActivity(), PayOtherPriceAc.class);
        intent.putExtra("DATA", detail);
        adapter.fragment.startActivity(intent);
        adapter.fragment.getActivity().overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
        // With this flag set, the fragment's onResume reloads the list from page 1 when the user
        // comes back from paying.
        adapter.fragment.needRefresh = true;
    }
}
