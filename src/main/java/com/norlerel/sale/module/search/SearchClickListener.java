/*
 * Routes clicks on SearchAc's back icon and its two "more" controls by view id. The back icon goes
 * through activity.onBackPressed for its exit transition. The announcement or goods "more" text
 * and icon open MoreAnnAc or MoreAucAc with Flag 1 and the trimmed current input as KeyStr.
 */
package com.norlerel.sale.module.search;

import android.content.Intent;
import android.view.View;

import com.norlerel.sale.R;
import com.norlerel.sale.module.goodsnotice.MoreAnnAc;
import com.norlerel.sale.module.goodsnotice.MoreAucAc;

class SearchClickListener implements View.OnClickListener {

	final SearchAc	activity;

	SearchClickListener(SearchAc activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.img_back:
			activity.onBackPressed();
			break;

		case R.id.annoucment_more_tv:
		case R.id.annoucment_more_iv:
			Intent intent = new Intent(activity, MoreAnnAc.class);
			intent.putExtra("Flag", 1);
			// Reads the edit text at click time rather than SearchAc.keyword, so leading and
			// trailing spaces are dropped.
			intent.putExtra("KeyStr", activity.searchEdit.getText().toString()
					.trim());
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.in_to_right,
					R.anim.out_to_left);
			break;
		
		case R.id.goods_more_tv:
		case R.id.goods_more_iv:
			Intent moreAucIntent = new Intent(activity, MoreAucAc.class);
			moreAucIntent.putExtra("Flag", 1);
			moreAucIntent.putExtra("KeyStr", activity.searchEdit.getText().toString()
					.trim());
			activity.startActivity(moreAucIntent);
			activity.overridePendingTransition(R.anim.in_to_right,
					R.anim.out_to_left);
			break;
		}
	}
}
