/*
 * Handles taps on MoreAnnAc's announcement rows. It marks the announcement read in the database,
 * greys its type label, then opens a screen chosen by type. Type "1" opens AuctionListAc with code
 * 103 when `auction_id` is non-empty. Type "2" opens AnnouncementDetailAc with code 105. Any other
 * type, or type "1" without an auction id, is only marked read.
 */
package com.norlerel.sale.module.goodsnotice;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.module.announcement.AnnouncementDetailAc;
import com.norlerel.sale.module.auction.AuctionListAc;
import com.norlerel.sale.module.data.MoreAnnData;
import com.norlerel.sale.module.data.ReadFlag;

class MoreAnnItemClickListener implements AdapterView.OnItemClickListener {
	
	final MoreAnnAc activity;
	
	MoreAnnItemClickListener(MoreAnnAc activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {
		MoreAnnData.MoreAnnInfo bean = (MoreAnnData.MoreAnnInfo) adapterView.getItemAtPosition(pos);
		// The tapped item and its name view are kept on the activity and overwritten on every tap.
		activity.currentInfo = bean;
		activity.remindText = (TextView) v.findViewById(R.id.announcement_name_tv);
		TextView typeTv =  (TextView) v.findViewById(R.id.goods_type_tv);
		// The label turns grey at once, before the list is reloaded, showing the row as read.
		typeTv.setTextColor(Color.parseColor("#aaaaaa"));
		// 修改该公告已读
		ReadFlag read = new ReadFlag(bean.announcement_id, true);
		activity.db.save(read);
		if ("1".equals(bean.announcement_type)) {
			// Unlike type "2", this path sets no transition animation.
			if (!TextUtils.isEmpty(bean.auction_id)) {
				Intent intent = new Intent(activity, AuctionListAc.class);
				intent.putExtra("AuctionId", bean.auction_id);
				intent.putExtra("Flag", "0");
				activity.startActivityForResult(intent, 103);
			}
		} else if ("2".equals(bean.announcement_type)) {
			Intent intent = new Intent(activity, AnnouncementDetailAc.class);
			intent.putExtra("ID", bean.announcement_id);
			intent.putExtra("From", "2");
			intent.putExtra("Flag", "0");
			activity.startActivityForResult(intent, 105);
			activity.overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
		}
	}
}
