/*
 * Pull-to-refresh and load-more callbacks for BidPriceAc. Each sets refreshMode (0 refresh, 1
 * load-more), page and showLoading before calling requestBidRecords. BidPriceHandler later reads
 * refreshMode and page to finish the request.
 */
package com.norlerel.sale.module.mycenter;

import com.norlerel.sale.ui.zlistview.ZListView;

class BidPriceRefreshListener implements ZListView.OnRefreshListener {

	final BidPriceAc activity;

	BidPriceRefreshListener(BidPriceAc activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.refreshMode = 0;
		activity.page = 1;
		activity.showLoading = false;
		activity.requestBidRecords();
	}

	@Override
	public void onLoadMore() {
		activity.refreshMode = 1;
		activity.page += 1;
		activity.showLoading = true;
		activity.bidRecords.clear();
		activity.requestBidRecords();
	}
}
