/*
 * Keeps AuctionGoodsFragment in step with two broadcasts, each carrying a lot id in
 * Auction_Goods_ID and a payload in Value. The bid-count action updates only the matching lot and
 * only upward. The list action marks a lot closed with a price or unsold, re-renders it through
 * showGoods and asks the host AuctionGoodsAc to register its logout receiver.
 */
package com.norlerel.sale.module.auction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norlerel.sale.util.LogUtil;

import org.json.JSONObject;

class AuctionGoodsReceiver2 extends BroadcastReceiver {

	final AuctionGoodsFragment fragment;

	AuctionGoodsReceiver2(AuctionGoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String goodsId = intent.getStringExtra("Auction_Goods_ID");
		String value = intent.getStringExtra("Value");
		if (action.equals("com.norlerel.sale.module.auction.AuctionGoodsFra")) {
			// 拍品详情处更新投标人数
			LogUtil.log("拍品详情处广播收到+更新人数:" + value + "拍品ID:" + goodsId);
			if (goodsId.equals(fragment.goodsId)) {
				try {
					int newNo = Integer.parseInt(value);
					int oldNo = Integer.parseInt(fragment.goodsData.DATA.count);
					// The count only rises, so a late broadcast cannot lower it: with 5 stored, a
					// value of 4 is ignored and a value of 7 is applied.
					if (oldNo < newNo) {
						fragment.goodsData.DATA.count = value;
						fragment.bidCountTv.setText(value);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (action.equals("com.norlerel.sale.module.auction.AuctionListAc")) {
			// 拍品开标后更新拍品状态
			LogUtil.log("拍品列表处收到拍品开标广播");
			try {
				JSONObject obj = new JSONObject(value);
				// A payload containing done_price becomes state "2" with that price, and any other
				// payload becomes "3", which showGoods renders as unsold.
				if (value.contains("done_price")) {
					if (goodsId.equals(fragment.goodsId) && fragment.goodsData.DATA != null) {
						fragment.goodsData.DATA.auction_goods_state = "2";
						fragment.goodsData.DATA.bid_record_bid_price = obj.getString("done_price");

					}
				} else {
					if (goodsId.equals(fragment.goodsId) && fragment.goodsData.DATA != null) {
						fragment.goodsData.DATA.auction_goods_state = "3";
					}
				}
				// The re-render runs whether or not the broadcast id matched. A Value that is not
				// JSON skips it.
				fragment.showGoods(fragment.goodsData);
				((AuctionGoodsAc)fragment.getActivity()).registerLogoutReceiver();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

}
