/*
 * Removes the tag at its stored orgNames position through OrgSelectorHelper.removeOrgTag, which
 * also rebuilds the remaining tags.
 */
package com.norlerel.sale.module.goodsnotice;

import android.view.View;

class AddedTagRemoveListener implements View.OnClickListener {

	final OrgSelectorHelper helper;
	private final int index;
	
	AddedTagRemoveListener(OrgSelectorHelper helper, int i){
		this.helper = helper;
		index = i;
	}
	
	@Override
	public void onClick(View v) {
		helper.removeOrgTag(index);
	}
}
