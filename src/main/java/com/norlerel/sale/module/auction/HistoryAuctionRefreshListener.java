package com.norlerel.sale.module.auction;

import com.norlerel.sale.ui.zlistview.ZListView;

/**
 * Pull-to-refresh and load-more for the history list.
 */
class HistoryAuctionRefreshListener implements ZListView.OnRefreshListener {
    final HistoryAuctionAc activity;

    HistoryAuctionRefreshListener(HistoryAuctionAc activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Setting loadedCount to 0 makes the handler call stopRefresh. The list is cleared before
        // the request so page 1 replaces it.
        activity.loadedCount = 0;
        activity.pageBegin = 1;
        activity.clearList();
        activity.requestHistory("");
    }

    @Override
    public void onLoadMore() {
        // Setting loadedCount to 1 makes the handler call stopLoadMore. The page number advances
        // before the request and steps back if the request fails.
        activity.loadedCount = 1;
        activity.pageBegin += 1;
        activity.requestHistory("");
    }
}
