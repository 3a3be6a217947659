/*
 * Opens the auction goods screen for a tapped list row. The row's data item supplies the goods
 * name and id, which are passed as extras, and the activity waits for a result under request code
 * 101.
 */
package com.norlerel.sale.module.goodsnotice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.module.auction.AuctionGoodsAc;
import com.norlerel.sale.module.data.GoodsAuctionData;

/**
 * 商品列表点击事件
 *
 */
class GoodsItemClickListener2 implements AdapterView.OnItemClickListener{
	final MoreAucAc activity;
	
	GoodsItemClickListener2(final MoreAucAc activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped row's name view is stored on the activity before the next screen opens.
		activity.stateText=(TextView) view.findViewById(R.id.goods_name_tv);
		GoodsAuctionData.GoodsAuctionDataDetail detail=(GoodsAuctionData.GoodsAuctionDataDetail) parent.getItemAtPosition(position);
		
		Intent intent = new Intent(activity, AuctionGoodsAc.class);
		intent.putExtra("Auction_Goods_Name", detail.auction_goods_name);
		intent.putExtra("Auction_Goods_Id", detail.auction_goods_id);
		intent.putExtra("Flag", "0");
		activity.startActivityForResult(intent, 101);
		// It is called straight after startActivityForResult, which Android requires for the
		// transition to apply to this launch.
		activity.overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
	}
}
