/*
 * Removes the orgNames entry at this tag's stored index through removeOrgTag, which rebuilds every
 * tag again.
 */
package com.norlerel.sale.module.goodsnotice;

import android.view.View;

class RestoredTagRemoveListener implements View.OnClickListener {

	final OrgSelectorHelper helper;
	private final int index;
	
	RestoredTagRemoveListener(OrgSelectorHelper helper, int i){
		this.helper = helper;
		index = i;
	}
	
	@Override
	public void onClick(View v) {
		helper.removeOrgTag(index);
	}
}
