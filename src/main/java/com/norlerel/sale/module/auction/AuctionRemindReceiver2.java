/*
 * Updates the list screen's reminder icon and stored remindData when a reminder broadcast for this
 * auction arrives. It ignores other broadcast types and other auction ids.
 */
package com.norlerel.sale.module.auction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norlerel.sale.R;
import com.norlerel.sale.module.data.AuctionRemindData;
import com.norlerel.sale.util.LogUtil;

class AuctionRemindReceiver2 extends BroadcastReceiver {

	private final AuctionListAc activity;

	AuctionRemindReceiver2(AuctionListAc activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only this auction's reminder (Brodcast_Type 1) concerns this screen.
		if (intent != null && intent.getIntExtra("Brodcast_Type", 0) == 1
				&& TextUtils.equals(activity.auctionId, intent.getStringExtra("ID"))) {
			LogUtil.info("收到广播");
			int type = intent.getIntExtra("Action", -1);
			// remindData is replaced even when the extra is missing, which leaves it null.
			activity.remindData = (AuctionRemindData) intent.getSerializableExtra("DataAuction");
			switch (type) {
			// Action 0 resets the icon to the unset state, while actions 1 and 2 both show it as
			// set; other values only update remindData.
			case 0:
				activity.showClockState("设置提醒", R.drawable.time_clock_nomal);
				break;
			case 1:
				activity.showClockState("已设置", R.drawable.time_clock_selected);
				break;
			case 2:
				activity.showClockState("已设置", R.drawable.time_clock_selected);
				break;
			default:
				break;
			}
		}
	}
}
