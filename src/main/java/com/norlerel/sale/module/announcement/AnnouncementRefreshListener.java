package com.norlerel.sale.module.announcement;

import com.norlerel.sale.ui.zlistview.ZListView;

class AnnouncementRefreshListener implements ZListView.OnRefreshListener {
	final AnnouncementListFragment owner;

	AnnouncementRefreshListener(AnnouncementListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh() {
		// A refresh goes back to page 1, replaces all rows, and sends autoLoad false.
		owner.loadMode = 0;
		owner.autoLoad = false;
		owner.page = 1;// 重置请求页码
		owner.resetPage();
		owner.requestList();
	}

	@Override
	public void onLoadMore() {
		owner.autoLoad = true;
		owner.loadMode = 1;
		// The page number is increased before the request and is rolled back if the request
		// fails.
		owner.page++;
		owner.requestList();
	}
}
