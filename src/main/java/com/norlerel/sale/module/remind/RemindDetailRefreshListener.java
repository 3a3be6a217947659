/*
 * Turns ZListView pull gestures into loads on RemindDetailAc: refresh resets to page 1 in replace
 * mode, and load-more advances the page in append mode.
 */
package com.norlerel.sale.module.remind;

import com.norlerel.sale.ui.zlistview.ZListView;

class RemindDetailRefreshListener implements ZListView.OnRefreshListener {
	final RemindDetailAc owner;
	
	RemindDetailRefreshListener(RemindDetailAc owner) {
		this.owner = owner;
	}
	
	@Override
	public void onRefresh() {
		
		owner.refreshMode = 0;
		owner.page = 1;
		owner.loadingMore = false;
		owner.loadData();
	}
	
	@Override
	public void onLoadMore() {
		owner.refreshMode = 1;
		owner.page++;
		owner.loadingMore = true;
		owner.dataList.clear();
		owner.loadData();
	}
}
