/*
 * A Handler holding a BidInfoAc reference, created on the calling thread's Looper; it overrides no
 * message handling.
 */
package com.norlerel.sale.module.mycenter;

import android.os.Handler;

class BidInfoHandler extends Handler {
    final BidInfoAc activity;

    BidInfoHandler(BidInfoAc bidInfoAc) {
        super();
        activity = bidInfoAc;
    }
}
