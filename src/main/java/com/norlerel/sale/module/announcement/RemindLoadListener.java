/*
 * Resets paging for pull-to-refresh (page one, no loading indicator) and advances it for
 * load-more. Load-more also clears dataList, so only the new page is appended to the adapter.
 */
package com.norlerel.sale.module.announcement;

import com.norlerel.sale.ui.zlistview.ZListView;

class RemindLoadListener implements ZListView.OnRefreshListener {
	final MyRemindView owner;

	RemindLoadListener(MyRemindView myRemindView) {
		owner = myRemindView;
	}

	@Override
	public void onRefresh() {
		owner.loadType = 0;
		owner.pageNo = 1;
		owner.showLoading = false;
		owner.loadCurrentPage();
	}

	@Override
	public void onLoadMore() {
		owner.loadType = 1;
		owner.pageNo++;
		owner.showLoading = true;
		owner.dataList.clear();
		owner.loadCurrentPage();
	}
}
