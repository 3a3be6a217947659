/*
 * Turns pull gestures into fragment loads. Refresh resets to page 1 in mode 0 with no progress
 * flag, and load-more advances the page in mode 1 with the progress flag set.
 */
package com.norlerel.sale.module.mycenter;

import com.norlerel.sale.ui.zlistview.ZListView;

class SuccessBidPullListener implements ZListView.OnRefreshListener {

    private final SuccessBidFragment fragment;

    SuccessBidPullListener(final SuccessBidFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadMode = 0;
        fragment.page = 1;
        fragment.showProgress = false;
        fragment.loadData();
    }

    @Override
    public void onLoadMore() {
        fragment.loadMode = 1;
        fragment.page++;
        fragment.showProgress = true;
        // Because bidList is emptied first, a failed load-more leaves it empty, and
        // updatePullState then turns load-more off.
        fragment.bidList.clear();
        fragment.loadData();
    }
}
