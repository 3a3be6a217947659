/*
 * Handles a tap on an announcement row: it marks the row as read in the fragment's database, then
 * opens the auction list or the announcement detail depending on announcement_type.
 */
package com.norlerel.sale.module.announcement;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.module.auction.AuctionListAc;
import com.norlerel.sale.module.data.MsgData;
import com.norlerel.sale.module.data.ReadFlag;

class AnnouncementItemClickListener implements AdapterView.OnItemClickListener {

	final AnnouncementListFragment owner;

	AnnouncementItemClickListener(AnnouncementListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final MsgData.MsgDataDetail detail = (MsgData.MsgDataDetail) parent.getItemAtPosition(position);

		// The type text is greyed at once, so the tapped row looks read before it is next bound.
		final TextView tv = (TextView) view.findViewById(R.id.goods_type_tv);
		tv.setTextColor(Color.parseColor("#aaaaaa"));

		// 标记已读状态
		ReadFlag flag = new ReadFlag(detail.announcement_id, true);
		// Saved to the fragment's "annflag.db" database, the same file AnnouncementAdapter queries
		// for read flags when it binds a row.
		owner.db.save(flag);

		// 根据类型，跳转页面
		if ("1".equals(detail.announcement_type)) {
			// 进入拍卖列表页
			if (!TextUtils.isEmpty(detail.auction_id)) {
				Intent intent = new Intent(owner.activity,
						AuctionListAc.class);
				intent.putExtra("AuctionId", detail.auction_id);
				intent.putExtra("Flag", "0");
				owner.activity.startActivity(intent);
			}

		} else if ("2".equals(detail.announcement_type)) {
			// 进入公告详情页
			Intent intent = new Intent(owner.activity,
					AnnouncementDetailAc.class);
			intent.putExtra("Data", detail);
			intent.putExtra("From", "1");
			intent.putExtra("Flag", "0");
			owner.activity.startActivity(intent);
			owner.activity.overridePendingTransition(R.anim.in_to_right,
					R.anim.out_to_left);
		}
	}

}
