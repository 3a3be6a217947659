/*
 * Handles two kinds of messages for the bid-price activity: a bid-payment request result, and the
 * code 101 sent by HideProgressThread to hide the low-price warning.
 */
package com.norlerel.sale.module.auction;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.ToastUtil;

import org.json.JSONObject;

class AuctionPayAssessHandler extends Handler {

	private final AuctionPayAssessAc activity;

	AuctionPayAssessHandler(AuctionPayAssessAc activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only a successful request is examined; a failed one is dropped with no message.
		if (msg.what == RequestCodes.REQUEST_CODE_13) {// 出价支付
			RequestManager.RequestResult result = (RequestManager.RequestResult) msg.obj;
			if (result.success) {
				try {
					JSONObject jsonObj = new JSONObject(result.data.toString());
					// The server's MESSAGE is shown either way, and the screen closes only when
					// SUCCESS is true.
					if (jsonObj.getBoolean("SUCCESS")) {
						ToastUtil.show(activity, jsonObj.getString("MESSAGE"));
						activity.onBackPressed();
					} else {
						ToastUtil.show(activity, jsonObj.getString("MESSAGE"));
					}
				} catch (Exception e) {
				}
			}
		}
		// 101 matches the what set in HideProgressThread; INVISIBLE keeps the warning's space in
		// the layout.
		if (msg.what == 101) {
			activity.toastTv.setVisibility(View.INVISIBLE);
		}
	}
}
