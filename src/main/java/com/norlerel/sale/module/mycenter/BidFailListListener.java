package com.norlerel.sale.module.mycenter;

import com.norlerel.sale.ui.zlistview.ZListView;

class BidFailListListener implements ZListView.OnRefreshListener {
	 final UnsuccessBidFragment fragment;

	 BidFailListListener(UnsuccessBidFragment unsuccessBidFragment)
    {
        super();
        fragment = unsuccessBidFragment;
    }

	@Override
	public void onRefresh() {
		// Pull-to-refresh asks for page 1 again without a loading indicator; loadType 0 makes the
		// reply replace the rows.
		fragment.loadType = 0;
		fragment.page = 1;
		fragment.showLoading = false;
		fragment.loadData();
	}

	@Override
	public void onLoadMore() {
		fragment.loadType = 1;
		fragment.page += 1;
		fragment.showLoading = true;
		// Only the fragment's last-page list is emptied; the adapter keeps its own copy, so
		// earlier rows stay on screen.
		fragment.bidFailDetails.clear();
		fragment.loadData();
	}

}
