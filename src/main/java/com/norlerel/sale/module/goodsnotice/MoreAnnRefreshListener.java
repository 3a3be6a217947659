/*
 * Turns ZListView pull gestures into MoreAnnAc paging state, then calls `loadData`. `requestState`
 * tells MoreAnnHandler which indicator to stop and whether a failure must undo the page step.
 */
package com.norlerel.sale.module.goodsnotice;

import com.norlerel.sale.ui.zlistview.ZListView;

class MoreAnnRefreshListener implements ZListView.OnRefreshListener {
	
	final MoreAnnAc activity;
	
	MoreAnnRefreshListener(MoreAnnAc activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		// A refresh restarts at page 1 without the dialog.
		activity.requestState = 0;
		activity.page = 1;
		activity.showDialog = false;
		activity.loadData();
	}

	@Override
	public void onLoadMore() {
		// Load-more moves to the next page with the dialog and clears `announcements` before
		// requesting.
		activity.requestState = 1;
		activity.page++;
		activity.showDialog = true;
		activity.announcements.clear();
		activity.loadData();
	}
}
