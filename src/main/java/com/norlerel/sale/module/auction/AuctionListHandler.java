/*
 * Handler that feeds request outcomes back to AuctionAc; messages with any other code are ignored.
 */
package com.norlerel.sale.module.auction;

import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.R;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.util.ToastUtil;

class AuctionListHandler extends Handler {
	final AuctionAc auctionAc;

	AuctionListHandler(AuctionAc auctionAc) {
		this.auctionAc = auctionAc;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == RequestCodes.REQUEST_CODE_1) {
			// A failed refresh leaves an already filled list on screen and only switches to the
			// error view when nothing was loaded yet; the toast shows either way.
			if (auctionAc.listView.getAdapter().isEmpty()) {
				auctionAc.showError();
			}
			ToastUtil.show(auctionAc, auctionAc.getResources().getString(
					R.string.reflush_error));
		} else if (msg.what == RequestCodes.REQUEST_CODE_10) {
			auctionAc.showList();
			auctionAc.handleAuctionResponse(msg);
		}
	}
}
