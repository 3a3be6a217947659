package com.norlerel.sale.module.auction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norlerel.sale.module.data.AuctionGOODSRemindData;

/**
 * Applies reminder changes broadcast by other screens.
 */
class AuctionRemindReceiver extends BroadcastReceiver {
    final AuctionGoodsAc activity;

    AuctionRemindReceiver(AuctionGoodsAc activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context aContext, Intent aIntent) {
        if (aIntent != null) {
            // A missing "Action" gives -1, which changes no checkbox.
            final int action = aIntent.getIntExtra("Action", -1);
            // Overwritten even when the extra is missing, in which case it becomes null.
            activity.remindData = (AuctionGOODSRemindData) aIntent
                    .getSerializableExtra("GoodsData");
            if (activity.detailFragment != null) {
                activity.detailFragment.setRemindData(activity.remindData);
            }
            if (activity.detailFragment != null) {
                switch (action) {

                    // Action 0 unchecks the reminder. Actions 1 and 2 both check it.
                    case 0:

                        activity.detailFragment.setRemindChecked(false);
                        break;

                    case 1:

                        activity.detailFragment.setRemindChecked(true);
                        break;

                    case 2:

                        activity.detailFragment.setRemindChecked(true);
                        break;

                    default:
                        break;
                }
            }
        }
    }
}
