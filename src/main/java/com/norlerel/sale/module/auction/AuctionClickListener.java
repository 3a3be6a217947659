/*
 * Dispatches clicks for AuctionAc by view id: refresh asks the activity to reload auctions, the
 * left title icon behaves like the back key, and the right title icon opens HistoryAuctionAc;
 * clicks on any other view do nothing.
 */
package com.norlerel.sale.module.auction;

import android.content.Intent;
import android.view.View;

import com.norlerel.sale.R;

class AuctionClickListener implements View.OnClickListener {
    final AuctionAc activity;

    AuctionClickListener(AuctionAc activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_btn:
                // Reloads with selectedDate unchanged.
                activity.requestAuctions(activity.selectedDate);
                break;
            case R.id.title_left_iv:
                activity.onBackPressed();
                break;
            case R.id.title_right_iv:
                Intent tointent = new Intent(activity, HistoryAuctionAc.class);
                activity.startActivity(tointent);
                break;
            default:
                break;
        }
    }
}
