/*
 * Opens the auction goods detail screen for the tapped reminder row, passes the goods name and id
 * as extras, and slides the new screen in.
 */
package com.norlerel.sale.module.mycenter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.norlerel.sale.R;
import com.norlerel.sale.module.auction.AuctionGoodsAc;
import com.norlerel.sale.module.data.MyRemindGoodsData.MyRemindGoodsInfo;

/**
 * 跳转到拍品详情
 * 
 */
class RemindItemClickListener implements OnItemClickListener {

	final RemindListController listener;

	RemindItemClickListener(RemindListController listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row object comes from the list view's adapter, which returns entries of
		// RemindGoodsAdapter's goodsList.
		MyRemindGoodsInfo goods = (MyRemindGoodsInfo) parent.getItemAtPosition(position);
		Intent intent = new Intent(listener.activity, AuctionGoodsAc.class);
		intent.putExtra("Auction_Goods_Name", goods.auction_goods_name);
		intent.putExtra("Auction_Goods_Id", goods.auction_goods_id);
		listener.activity.startActivity(intent);
		// Called right after startActivity so this animation replaces the default one.
		listener.activity.overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
	}

}
