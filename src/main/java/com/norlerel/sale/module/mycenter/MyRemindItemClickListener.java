/*
 * Opens the detail screen for a tapped reminder, chosen by REMIND_TYPE. A value of "1" opens an
 * announcement by its id with From set to "2", and "2" opens an auction list by its auction id.
 * Any other value opens a goods screen with the goods name and id.
 */
package com.norlerel.sale.module.mycenter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norlerel.sale.R;
import com.norlerel.sale.module.announcement.AnnouncementDetailAc;
import com.norlerel.sale.module.auction.AuctionGoodsAc;
import com.norlerel.sale.module.auction.AuctionListAc;
import com.norlerel.sale.module.data.M_MyRemindData;

/**
 * 点击列表项
 * 
 */
class MyRemindItemClickListener implements AdapterView.OnItemClickListener {

	final MyRemind activity;

	MyRemindItemClickListener(MyRemind activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> view, View item, int pos, long id) {
		M_MyRemindData reminds = (M_MyRemindData) view.getItemAtPosition(pos);
		Intent intent;
		// The "1".equals form keeps a null REMIND_TYPE from throwing and sends it to the goods
		// branch; each branch reads only its own nested object: announcemenData, auctionData or
		// goodsData.
		if ("1".equals(reminds.REMIND_TYPE)) {// 公告
			intent = new Intent(activity, AnnouncementDetailAc.class);
			intent.putExtra("ID", reminds.announcemenData.announcement_id);
			intent.putExtra("From", "2");
		} else if ("2".equals(reminds.REMIND_TYPE)) {// 专场
			intent = new Intent(activity, AuctionListAc.class);
			intent.putExtra("AuctionId", reminds.auctionData.auction_id);
		} else {// 标的
			intent = new Intent(activity, AuctionGoodsAc.class);
			intent.putExtra("Auction_Goods_Name",
					reminds.goodsData.auction_goods_name);
			intent.putExtra("Auction_Goods_Id",
					reminds.goodsData.auction_goods_id);
		}
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
	}

}
