/*
 * Receives request results on the handler's thread and hands them to the list activity along with
 * their request code.
 */
package com.norlerel.sale.module.auction;

import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.R;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.ToastUtil;

/**
 * 拍品列表请求结果处理
 */
class AuctionListHandler2 extends Handler {

	private final AuctionListAc activity;

	AuctionListHandler2(AuctionListAc activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// REQUEST_CODE_1 only shows the no-connection string; any other code is assumed to carry a
		// RequestResult in obj.
		if (msg.what != RequestCodes.REQUEST_CODE_1) {
			RequestManager.RequestResult result = (RequestManager.RequestResult) msg.obj;
			activity.handleListResponse(result, msg.what);
		} else {
			ToastUtil.show(activity, activity.getResources().getString(R.string.notconnection));
		}
	}
}
