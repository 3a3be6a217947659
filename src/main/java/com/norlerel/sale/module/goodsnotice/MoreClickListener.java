/*
 * Sends clicks on GoodsNoticeAc's shortcut views to other screens. The text and icon of each
 * "more" pair share a target. Announcements go to MoreAnnAc with Type "1", goods go to MoreAucAc,
 * and the add-notice text goes to SettingNoticeAc. Unmatched ids do nothing.
 */
package com.norlerel.sale.module.goodsnotice;

import android.content.Intent;
import android.view.View;

import com.norlerel.sale.R;

class MoreClickListener implements View.OnClickListener {
	
	final GoodsNoticeAc activity;
	
	MoreClickListener(GoodsNoticeAc activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		Intent moreIntent = null;
		switch (v.getId()) {
		case R.id.annoucment_more_tv:
		case R.id.annoucment_more_iv:
			moreIntent = new Intent(activity, MoreAnnAc.class);
			moreIntent.putExtra("Type", "1");
			activity.startActivity(moreIntent);
			activity.overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
			break;
		case R.id.goods_more_tv:
		case R.id.goods_more_iv:
			moreIntent = new Intent(activity, MoreAucAc.class);
			activity.startActivity(moreIntent);
			activity.overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
			break;
		case R.id.add_goodnotice_tv:
			moreIntent = new Intent(activity, SettingNoticeAc.class);
			activity.startActivity(moreIntent);
			activity.overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
			break;
		}
	}
}
