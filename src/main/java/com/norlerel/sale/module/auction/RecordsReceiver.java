/*
 * Applies bid broadcasts to an AuctionRecordsFragment. The 'Value' extra is parsed as JSON, and
 * any exception during parsing drops the broadcast. Both actions then act only when
 * 'Auction_Goods_ID' equals the fragment's item id.
 */
package com.norlerel.sale.module.auction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norlerel.sale.util.LogUtil;

import org.json.JSONObject;

class RecordsReceiver extends BroadcastReceiver {
	final AuctionRecordsFragment fragment;

	RecordsReceiver(AuctionRecordsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String receivedString = intent.getStringExtra("Value");
		String receivedAuctionId = intent.getStringExtra("Auction_Goods_ID");
		try {
			fragment.receivedJson = new JSONObject(receivedString);
		} catch (Exception e) {
			return;

		}
		if (action.equals("com.norlerel.sale.module.auction.AuctionRecordsFra")) {
			LogUtil.log("投标处收到广播数据");
			if (receivedAuctionId.equals(fragment.auctionGoodsId)) {
				// addBidRecord refreshes the list itself, while updateBidState below needs an
				// explicit refreshList.
				fragment.addBidRecord(fragment.receivedJson);
			}
		} else if (action.equals("com.norlerel.sale.module.auction.AuctionListAc")) {
			if (receivedAuctionId.equals(fragment.auctionGoodsId)) {
				fragment.updateBidState(fragment.receivedJson);
				fragment.refreshList();
			}
		}
	}
}
