/*
 * Passes reminder-change broadcasts on to GoodsNoticeAc. Action 0 sets the target's remind flag to
 * "0" and action 1 sets it to "1", for the id in the "ID" extra. Brodcast_Type 0 targets an
 * announcement and 2 targets an auction; other types are only logged. Null intents and other
 * actions are ignored.
 */
package com.norlerel.sale.module.goodsnotice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norlerel.sale.util.LogUtil;

class NoticeBroadcastReceiver extends BroadcastReceiver {

	final GoodsNoticeAc activity;

	NoticeBroadcastReceiver(GoodsNoticeAc activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		// A missing Action extra becomes -1 and matches no case.
		int action = intent.getIntExtra("Action", -1);
		String msg = intent.getStringExtra("ID");
		// A missing Brodcast_Type extra defaults to 0, which is treated as an announcement.
		int brodcastType = intent.getIntExtra("Brodcast_Type", 0);
		switch (action) {
			case 0:
				if (brodcastType == 0) {
					activity.updateAnnouncementRemind(msg, "0");
				}
				if (brodcastType == 2) {
					activity.updateAuctionRemind(msg, "0");
				}
				LogUtil.log("通知删除提醒的ID: " + msg+brodcastType);
				break;
			case 1:
				if (brodcastType == 0) {
					activity.updateAnnouncementRemind(msg, "1");
				}
				if (brodcastType == 2) {
					activity.updateAuctionRemind(msg, "1");
				}
				LogUtil.log("通知添加提醒的ID: " + msg);
				break;
			}
	}
}
