/*
 * Handles the auction-list screen's title and reminder taps: back, share and reminder setting.
 * Share opens the share screen with the auction name when one is set. Setting a reminder first
 * needs the auction's start and end times loaded. A user with sfsConnected false is sent to login
 * and this screen is left. A connected user gets the reminder screen with the times, the auction
 * id and the current remindData.
 */
package com.norlerel.sale.module.auction;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.norlerel.sale.R;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.module.announcement.ShareAc;
import com.norlerel.sale.module.mycenter.LoginAc;
import com.norlerel.sale.util.ToastUtil;

/**
 * 点击事件
 */
class AuctionListClickListener implements View.OnClickListener {

	private final AuctionListAc activity;

	AuctionListClickListener(AuctionListAc activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.title_left_iv:// 返回
			activity.onBackPressed();
			break;
		case R.id.title_right_iv:// 分享
			intent = new Intent(activity, ShareAc.class);
			// An empty name still opens the share screen, only without the Share_Contest extra.
			if (!TextUtils.isEmpty(activity.auctionName)) {
				intent.putExtra("Share_Contest", activity.auctionName);
			}
			activity.startActivity(intent);
			break;
		case R.id.set_clocktime_lin:// 设置
			// Missing list data or either time shows the no-connection string instead of opening
			// the reminder screen without times.
			if (activity.listData == null || activity.listData.AuctionData == null || TextUtils.isEmpty(activity.listData.AuctionData.auction_start_time) || TextUtils.isEmpty(activity.listData.AuctionData.auction_end_time)) {
				ToastUtil.show(activity, activity.getResources().getString(R.string.notconnection));
				return;
			}
			if (!AuctionConstants.sfsConnected) {// 未登录
				intent = new Intent(activity, LoginAc.class);
				// Login receives this list screen's class name and the auction id.
				intent.putExtra("ContextName", "com.norlerel.sale.module.auction.AuctionListAc");
				intent.putExtra("AuctionId", activity.auctionId);
				activity.startActivity(intent);
				activity.onBackPressed();
			} else {
				intent = new Intent(activity, AuctionTimeSetting.class);
				// Type is a string here, unlike the int Type sent to the goods reminder screen.
				intent.putExtra("Type", "1");
				intent.putExtra("StartTime", activity.listData.AuctionData.auction_start_time);
				intent.putExtra("EndTime", activity.listData.AuctionData.auction_end_time);
				intent.putExtra("AuctionId", activity.auctionId);
				intent.putExtra("RemindDataAuction", activity.remindData);
				activity.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
