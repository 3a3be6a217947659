/*
 * Ends a history request on HistoryAuctionAc, using loadedCount to tell a pull refresh (0) from a
 * load-more.
 */
package com.norlerel.sale.module.auction;

import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.R;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.util.ToastUtil;

class HistoryAuctionHandler extends Handler {
    final HistoryAuctionAc activity;

    HistoryAuctionHandler(HistoryAuctionAc activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == RequestCodes.REQUEST_CODE_1) {
            // The error view replaces the list only when nothing is shown yet; otherwise the rows
            // stay and only the toast appears.
            if (activity.listView.getAdapter().isEmpty()) {
                activity.showError();
            }
            ToastUtil.show(activity, activity.getResources().getString(R.string.reflush_error));
            if (activity.loadedCount == 0) {
                activity.listView.stopRefresh();
            } else {
                // Undoes the page advance made before a load-more request, so the next attempt
                // asks for the same page.
                activity.pageBegin -= 1;
                activity.listView.stopLoadMore();
            }
        } else if (msg.what == RequestCodes.REQUEST_CODE_10) {
            activity.showList();
            activity.onResultMessage(msg);
            if (activity.loadedCount == 0) {
                activity.listView.stopRefresh();
            } else {
                activity.listView.stopLoadMore();
            }
            activity.updateLoadEnable(activity.auctionList);
        }
    }
}
