/*
 * Handles the title bar for AuctionGoodsAc: the left icon acts as the back button, and the right
 * icon opens ShareAc.
 */
package com.norlerel.sale.module.auction;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.norlerel.sale.R;
import com.norlerel.sale.module.announcement.ShareAc;

class TitleClickListener implements View.OnClickListener {
	
	final AuctionGoodsAc activity;
	
	TitleClickListener(AuctionGoodsAc activity) {
		this.activity = activity;
	}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left_iv:
				activity.onBackPressed();
				break;
			case R.id.title_right_iv:
				Intent shareintent=new Intent(activity, ShareAc.class);
				String contest=activity.getIntent().getStringExtra("Auction_Goods_Name");
				// The lot name comes from the activity's launching intent, and it is passed on
				// only when non-empty.
				if(!TextUtils.isEmpty(contest))
				{
					shareintent.putExtra("Share_Contest", contest);
				}
				activity.startActivity(shareintent);
				break;
			default:
				break;
			}
	}
}
