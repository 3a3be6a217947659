/*
 * Dispatches clicks for HistoryAuctionAc: refresh reloads history for requestDate, the left title
 * icon acts as back, and the right title icon opens CaldlerAc to pick a date.
 */
package com.norlerel.sale.module.auction;

import android.content.Intent;
import android.view.View;

import com.norlerel.sale.R;

class HistoryAuctionClickListener implements View.OnClickListener {
    final HistoryAuctionAc activity;

    HistoryAuctionClickListener(HistoryAuctionAc activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_btn:
                activity.requestHistory(activity.requestDate);
                break;
            case R.id.title_left_iv:
                activity.onBackPressed();
                break;
            case R.id.title_right_iv:
                Intent dintent = new Intent(activity, CaldlerAc.class);
                // The current requestDate goes along under "TIME"; request code 1000 tags the
                // result for the activity.
                dintent.putExtra("TIME", activity.requestDate);
                activity.startActivityForResult(dintent, 1000);
                break;
            default:
                break;
        }
    }
}
