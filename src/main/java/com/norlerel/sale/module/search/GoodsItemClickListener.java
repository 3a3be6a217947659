/*
 * Opens AuctionGoodsAc for a tapped goods cell, passing its name and id as extras, with the
 * slide-in transition.
 */
package com.norlerel.sale.module.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norlerel.sale.R;
import com.norlerel.sale.module.auction.AuctionGoodsAc;
import com.norlerel.sale.module.data.MsgData;

class GoodsItemClickListener implements AdapterView.OnItemClickListener {

	final SearchAc activity;

	GoodsItemClickListener(SearchAc activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cast relies on the grid's adapter, GoodsAdapter, returning AuctionGoodData from
		// getItem.
		MsgData.AuctionGoodData auctionGoodData =(MsgData.AuctionGoodData) parent.getItemAtPosition(position);
		Intent intent = new Intent(activity, AuctionGoodsAc.class);
		intent.putExtra("Auction_Goods_Name", auctionGoodData.auction_goods_name);
		intent.putExtra("Auction_Goods_Id", auctionGoodData.auction_goods_id);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);

	}

}
