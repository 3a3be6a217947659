/*
 * Opens the detail screen for a tapped reminder row, chosen by REMIND_TYPE. Announcements go to
 * AnnouncementDetailAc with the announcement id, auctions go to AuctionListAc with the auction id,
 * and any other type goes to AuctionGoodsAc with the goods name and id. Every intent carries Flag
 * "0", and the owning activity then plays a slide transition.
 */
package com.norlerel.sale.module.announcement;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norlerel.sale.R;
import com.norlerel.sale.module.auction.AuctionGoodsAc;
import com.norlerel.sale.module.auction.AuctionListAc;
import com.norlerel.sale.module.data.M_MyRemindData;

class RemindItemClickListener implements AdapterView.OnItemClickListener {
	final MyRemindView owner;

	RemindItemClickListener(MyRemindView myRemindView) {
		owner = myRemindView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View convertView,
			int position, long id) {
		M_MyRemindData data = (M_MyRemindData) parent
				.getItemAtPosition(position);
		if ("1".equals(data.REMIND_TYPE)) {
			// 公告
			Intent intent = new Intent(owner.activity,
					AnnouncementDetailAc.class);
			intent.putExtra("ID",
					data.announcemenData.announcement_id);
			intent.putExtra("From", "2");
			intent.putExtra("Flag", "0");
			owner.activity.startActivity(intent);
		} else if ("2".equals(data.REMIND_TYPE)) {
			// 拍卖会
			Intent intent = new Intent(owner.activity, AuctionListAc.class);
			intent.putExtra("AuctionId", data.auctionData.auction_id);
			intent.putExtra("Flag", "0");
			owner.activity.startActivity(intent);
		} else {
			Intent intent = new Intent(owner.activity, AuctionGoodsAc.class);
			intent.putExtra("Auction_Goods_Name",
					data.goodsData.auction_goods_name);
			intent.putExtra("Auction_Goods_Id",
					data.goodsData.auction_goods_id);
			intent.putExtra("Flag", "0");
			owner.activity.startActivity(intent);
		}
		// Runs after startActivity, so the slide animation applies to the screen that was just
		// started.
		owner.activity.overridePendingTransition(R.anim.in_to_right,
				R.anim.out_to_left);
	}
}
