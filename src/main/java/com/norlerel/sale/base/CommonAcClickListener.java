/*
 * Maps clicks on the title bar and the refresh button to CommonAc hooks by view id: right icon,
 * left icon (back), right text and refresh. Any other id is ignored.
 */
package com.norlerel.sale.base;

import android.view.View;
import android.view.View.OnClickListener;

import com.norlerel.sale.R;

class CommonAcClickListener implements OnClickListener {
	final CommonAc activity;

	CommonAcClickListener(CommonAc activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_right_iv:
				activity.onRightIconClick();
				break;
			case R.id.title_left_iv:
				activity.onBackPressed();
				break;
			case R.id.title_right2_tv:
				activity.onRightTextClick();
				break;
			case R.id.refresh_btn:
				activity.onRefresh();
				break;
			default:
				break;
		}

	}
}
