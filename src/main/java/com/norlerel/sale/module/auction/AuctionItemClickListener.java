/*
 * Opens the goods-detail screen for a tapped auction-list row, passing its name and ids, after
 * checking the row has both ids.
 */
package com.norlerel.sale.module.auction;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.norlerel.sale.R;
import com.norlerel.sale.module.data.AuctionListData;
import com.norlerel.sale.util.ToastUtil;

/**
 * 点击事件
 */
class AuctionItemClickListener implements View.OnClickListener {

	private final AuctionListAc activity;

	AuctionItemClickListener(AuctionListAc activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The tapped view's id is used as the index into listData.DATA, so each row view must
		// carry its position as its id.
		int position = view.getId();
		AuctionListData.AuctionListInfo goodsData = activity.listData.DATA.get(position);
		// A null row or an empty goods or auction id stops here with a refresh toast instead of
		// opening an incomplete detail screen.
		if (goodsData == null || TextUtils.isEmpty(goodsData.auction_goods_id) || TextUtils.isEmpty(goodsData.auction_id)) {
			ToastUtil.show(activity, "数据异常，请刷新重试！");
			return;
		}
		Intent intent = new Intent(activity, AuctionGoodsAc.class);
		intent.putExtra("Auction_Goods_Name", goodsData.auction_goods_name);
		intent.putExtra("Auction_Goods_Id", goodsData.auction_goods_id);
		intent.putExtra("Auction_Id", goodsData.auction_id);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
	}
}
