/*
 * Switches the notice settings screen between its two tabs by passing the same index to switchTab
 * and setCurrentItem, so the tab bar and the pager agree; other ids are ignored.
 */
package com.norlerel.sale.module.goodsnotice;

import android.view.View;

import com.norlerel.sale.R;

class MenuClickListener implements View.OnClickListener {
	final SettingNoticeAc activity;
	
	MenuClickListener(final SettingNoticeAc activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_0:
			activity.switchTab(0);
			activity.viewPager.setCurrentItem(0);
			break;

		case R.id.menu_1:
			activity.switchTab(1);
			activity.viewPager.setCurrentItem(1);
			break;

		default:
			break;
		}
	}
}
