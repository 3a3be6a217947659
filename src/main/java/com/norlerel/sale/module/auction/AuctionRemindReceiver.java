/*
 * Applies reminder broadcasts to AuctionGoodsAc: the broadcast's reminder data replaces the
 * activity's remindData and, when a detail fragment exists, is passed on with the reminder
 * switched off for Action 0 and on for Actions 1 and 2.
 */
package com.norlerel.sale.module.auction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norlerel.sale.module.data.AuctionGOODSRemindData;

class AuctionRemindReceiver extends BroadcastReceiver {
    final AuctionGoodsAc activity;

    AuctionRemindReceiver(AuctionGoodsAc activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context aContext, Intent aIntent) {
        // Only this goods' reminder (Brodcast_Type 2) concerns this screen.
        if (aIntent != null && aIntent.getIntExtra("Brodcast_Type", 0) == 2
                && TextUtils.equals(activity.auctionGoodsId, aIntent.getStringExtra("ID"))) {
            // TextUtils.equals treats two nulls as equal, so a missing ID matches when
            // auctionGoodsId is also null. A missing Action extra gives -1, which falls to the
            // default branch and leaves the state unchanged.
            final int action = aIntent.getIntExtra("Action", -1);
            // Replaced even when the GoodsData extra is absent, in which case remindData becomes
            // null.
            activity.remindData = (AuctionGOODSRemindData) aIntent
                    .getSerializableExtra("GoodsData");
            if (activity.detailFragment != null) {
                activity.detailFragment.setRemindData(activity.remindData);
            }
            if (activity.detailFragment != null) {
                switch (action) {

                    case 0:

                        activity.detailFragment.setRemindState(false);
                        break;

                    case 1:

                        activity.detailFragment.setRemindState(true);
                        break;

                    case 2:

                        activity.detailFragment.setRemindState(true);
                        break;

                    default:
                        break;
                }
            }
        }
    }
}
