/*
 * Handles taps on GoodsNoticeAc's goods list by opening AuctionGoodsAc for the tapped item,
 * passing its name and id. It uses request code 101 so the activity can tell this result apart. It
 * also stores the tapped row's name view on the activity, replacing it on every tap.
 */
package com.norlerel.sale.module.goodsnotice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.module.auction.AuctionGoodsAc;
import com.norlerel.sale.module.data.GoodsAuctionData;

class GoodsItemClickListener implements AdapterView.OnItemClickListener {
	
	final GoodsNoticeAc activity;
	
	GoodsItemClickListener(GoodsNoticeAc activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
		activity.titleTv = (TextView) view.findViewById(R.id.goods_name_tv);
		// The item comes from the adapter, so the cast needs an adapter whose items are
		// GoodsAuctionDataDetail.
		GoodsAuctionData.GoodsAuctionDataDetail goodsData = (GoodsAuctionData.GoodsAuctionDataDetail) adapterView.getItemAtPosition(position);
		Intent intent = new Intent(activity, AuctionGoodsAc.class);
		// "Flag" is sent as the string "0".
		intent.putExtra("Flag", "0");
		intent.putExtra("Auction_Goods_Name", goodsData.auction_goods_name);
		intent.putExtra("Auction_Goods_Id", goodsData.auction_goods_id);
		activity.startActivityForResult(intent, 101);
		activity.overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
	}
}
