/*
 * Routes request results to GoodsNoticeAc on the handler's thread. `defaultPageSize` counts
 * pending replies. When it reaches 0 the loading view is hidden and the count is reset to 2 for
 * the next round. A successful result goes to `handleResponse`; a missing or failed one hides
 * loading and shows a no-connection toast.
 */
package com.norlerel.sale.module.goodsnotice;

import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.R;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.ToastUtil;

class GoodsNoticeHandler extends Handler {

	final GoodsNoticeAc activity;

	GoodsNoticeHandler(GoodsNoticeAc activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Results with REQUEST_CODE_58 are dropped before the counter, so they neither count as a
		// reply nor reach `handleResponse`.
		if (msg.what == RequestCodes.REQUEST_CODE_58) {
			return;
		}
		// With the count at 2, the first reply takes it to 1. The second takes it to 0, which
		// hides loading and resets it to 2.
		activity.defaultPageSize--;
		if (activity.defaultPageSize == 0) {
			activity.hideLoading();
			activity.defaultPageSize = 2;
		}
		if (msg.obj != null && ((RequestManager.RequestResult) msg.obj).success) {
			activity.handleResponse((RequestManager.RequestResult) msg.obj, msg.what);
		}else {
			activity.hideLoading();
			ToastUtil.show(activity, activity.getResources().getString(R.string.notconnection));
		}
	}
}
