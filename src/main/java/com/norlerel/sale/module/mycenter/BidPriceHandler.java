/*
 * Handles replies for BidPriceAc's bid list. The failure code shows an error toast and rolls back
 * the page. The result code shows the list and hands the message to the activity. In both cases it
 * stops whichever refresh or load-more animation refreshMode marks as running.
 */
package com.norlerel.sale.module.mycenter;

import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.R;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.util.ToastUtil;

class BidPriceHandler extends Handler {

	final BidPriceAc activity;

	BidPriceHandler(BidPriceAc activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == RequestCodes.REQUEST_CODE_1) {

			// The error layout replaces the list only when nothing is shown yet; rows already on
			// screen stay, with just the toast.
			if(activity.listView.getAdapter().isEmpty()){
				activity.showNetError();
			}
			ToastUtil.show(activity, activity.getResources().getString(R.string.reflush_error));
			if(activity.refreshMode == 0){
				activity.listView.stopRefresh();
			} else {
				// A failed load-more undoes the page increment made in onLoadMore, so the next
				// attempt asks for the same page again.
				activity.page -= 1;
				activity.listView.stopLoadMore();
			}

		} else if(msg.what == RequestCodes.REQUEST_CODE_40){		
			activity.showList();
			activity.handleResponse(msg, RequestCodes.REQUEST_CODE_2);
			if(activity.refreshMode == 0){
				activity.listView.stopRefresh();
			} else {
				activity.listView.stopLoadMore();
			}		
		}
	}
}
