/*
 * Maps the list's pull gestures onto the controller: refresh restarts from page 1 with cleared
 * rows, and load-more appends the next page.
 */
package com.norlerel.sale.module.mycenter;

import com.norlerel.sale.ui.zlistview.ZListView;

/**
 * 加载响应监听器
 * 
 */
class RemindListLoadListener implements ZListView.OnRefreshListener {

	final RemindListController listener;

	RemindListLoadListener(RemindListController listener) {
		this.listener = listener;
	}

	@Override
	public void onRefresh() {
		listener.loadType = 0;
		listener.pageIndex = 1;
		listener.clearData();
		listener.loadData();
	}

	@Override
	public void onLoadMore() {
		listener.loadType = 1;
		// Page 1 becomes 2, then 3, and so on.
		listener.pageIndex += 1;
		listener.loadData();
	}

}
