/*
 * Drives paging for the reminder list through fields on MyRemind before calling loadFirstPage.
 * Pull-to-refresh sets listMode to 0 and pageBegin back to 1. Load-more sets listMode to 1 and
 * advances pageBegin, e.g. from 1 to 2.
 */
package com.norlerel.sale.module.mycenter;

import com.norlerel.sale.ui.zlistview.ZListView;

/**
 * 下拉刷新与加载更多
 */
class MyRemindRefreshListener implements ZListView.OnRefreshListener {
	final MyRemind activity;

	MyRemindRefreshListener(MyRemind activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.listMode = 0;
		activity.pageBegin = 1;
		activity.showLoading = false;
		activity.loadFirstPage();
	}

	@Override
	public void onLoadMore() {
		activity.listMode = 1;
		activity.pageBegin++;
		activity.showLoading = true;
		activity.reminds.clear();
		activity.loadFirstPage();
	}
}
