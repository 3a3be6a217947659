/*
 * Relays two broadcasts to AuctionGoodsAc: a record update, passed to the detail fragment only
 * when its Type extra is "1", and a lost-connection notice, whose MSG extra is shown as a toast.
 */
package com.norlerel.sale.module.auction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norlerel.sale.util.ToastUtil;

class AuctionGoodsReceiver extends BroadcastReceiver {

    final AuctionGoodsAc activity;

    AuctionGoodsReceiver(AuctionGoodsAc activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context aContext, Intent aIntent) {


        if (aIntent.getAction().equals("com.norlerel.sale.module.auction.AuctionRecordsFra")) {

            // Comparing from the literal side keeps a missing Type extra from throwing.
            if ("1".equals(aIntent.getStringExtra("Type"))) {

                if (activity.detailFragment != null) {
                    activity.detailFragment.updateRecord(aIntent
                            .getStringExtra("Value"));
                }
            }

        } else if (aIntent.getAction().equals("com.norlerel.sale.module.auction.SfsContectedLost")) {

            String msg = aIntent.getStringExtra("MSG");
            // No toast once the activity is finishing.
            if (!activity.isFinishing()) {
                ToastUtil.show(activity, msg);
            }
        }
    }

}
