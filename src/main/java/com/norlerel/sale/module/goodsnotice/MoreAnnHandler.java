/*
 * Handles MoreAnnAc list request results. REQUEST_CODE_1 marks a failure, and REQUEST_CODE_17 or
 * 18 carry data. Any other code is ignored. `requestState` (0 refresh, 1 load-more) picks which
 * pull indicator is stopped after data arrives.
 */
package com.norlerel.sale.module.goodsnotice;

import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.R;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.util.ToastUtil;

class MoreAnnHandler extends Handler {

	final MoreAnnAc activity;
	
	MoreAnnHandler(MoreAnnAc activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == RequestCodes.REQUEST_CODE_1) {
			// The error view replaces the list only when there are no rows yet. Otherwise the rows
			// already shown stay and only the toast appears.
			if (activity.listView.getAdapter().isEmpty()) {
				activity.showError();
			}
			ToastUtil.show(activity, activity.getResources().getString(R.string.reflush_error));
			// The pull header or footer is let go, so the next pull can ask again.
			activity.listView.stopRefresh();
			activity.listView.stopLoadMore();
			// A failed load-more undoes the page increment made by onLoadMore, so the next pull
			// asks for the same page again.
			if (activity.requestState == 1) {
				activity.page--;
			}
		} else if (msg.what == RequestCodes.REQUEST_CODE_17 || msg.what == RequestCodes.REQUEST_CODE_18) {
			// The list is shown before the response is applied.
			activity.showList();
			activity.handleResponse(msg, msg.what);
			if (activity.requestState == 0) {
				activity.listView.stopRefresh();
			} else {
				activity.listView.stopLoadMore();
			}
		}
	}
}
