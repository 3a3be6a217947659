/*
 * Updates the list activity's loaded rows in place from broadcasts about one goods item, matching
 * it by auction_goods_id. The action picks the change: an auction-result message sets the state to
 * "2" with done_price or to "3", a bid message raises the count, and a start message sets the
 * state to "1". The receiver does not redraw the list; it ends every broadcast by calling
 * clearLoginSession on the activity.
 */
package com.norlerel.sale.module.auction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norlerel.sale.util.LogUtil;

import org.json.JSONObject;

class AuctionListUpdateReceiver extends BroadcastReceiver {

	private final AuctionListAc activity;

	AuctionListUpdateReceiver(AuctionListAc activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String goods_id = intent.getStringExtra("Auction_Goods_ID");
		String value = intent.getStringExtra("Value");
		// -1 means no loaded row has this goods id, and each branch then leaves the data
		// unchanged.
		int position = -1;
		if (activity.listData.DATA != null) {
			for (int i = 0; i < activity.listData.DATA.size(); i++) {
				if (goods_id.equals(activity.listData.DATA.get(i).auction_goods_id)) {
					position = i;
					break;
				}
			}
		}
		if (action.equals("com.norlerel.sale.module.auction.AuctionListAc")) {// 开标
			LogUtil.info("拍品列表处收到拍品开标广播");
			JSONObject object;
			try {
				object = new JSONObject(value);
				// Whether a done_price key is present is checked on the raw text, not the parsed
				// object; a present key gives state "2" and the price, otherwise state "3".
				if (value.contains("done_price")) {// 有结标价，表示是结标消息
					if (position >= 0) {
						activity.listData.DATA.get(position).auction_goods_state = "2";
						activity.listData.DATA.get(position).done_price = object.getString("done_price");
					}
				} else {// 开标消息
					if (position >= 0) {
						activity.listData.DATA.get(position).auction_goods_state = "3";
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (action.equals("com.norlerel.sale.module.auction.AuctionGoodsFra")) {// 投标广播
			LogUtil.info("拍品列表处收到投标人数变化广播");
			// Only a position found by the search above gets here, since position must be
			// non-negative.
			if (activity.listData != null && activity.listData.DATA != null && activity.listData.DATA.size() >= position && position >= 0) {
				try {
					int oldCount = Integer.parseInt(activity.listData.DATA.get(position).count);
					int newCount = Integer.parseInt(value);
					// The count only grows: a stored "5" becomes "7" on value "7" but stays on
					// "4"; a non-numeric value is caught and ignored.
					if (oldCount < newCount) {
						activity.listData.DATA.get(position).count = value;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (action.equals("com.norlerel.sale.module.auction.GoodsStartAc") && activity.listData != null && activity.listData.DATA != null && activity.listData.DATA.size() >= position && position >= 0) {// 拍品开始广播
			LogUtil.info("未开始... " + activity.listData.DATA.get(position).auction_goods_state);
			// A start broadcast puts the row into the in-progress state "1", whatever state it
			// had.
			activity.listData.DATA.get(position).auction_goods_state = "1";
		}
		activity.clearLoginSession();
	}
}
