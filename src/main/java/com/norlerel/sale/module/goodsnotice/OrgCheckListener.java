/*
 * Copies a checkbox's checked state into the matching Org's flag on OrgSelectPanel. The button id
 * is matched against `checkBoxIds`, and the same index is used in `orgs`, so the two must be in
 * the same order. An id that matches nothing changes nothing.
 */
package com.norlerel.sale.module.goodsnotice;

import android.widget.CompoundButton;

class OrgCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final OrgSelectPanel page;
	
	OrgCheckListener(OrgSelectPanel page) {
		this.page = page;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton btn, boolean b) {
		for (int i=0; i < page.checkBoxes.length; i++) {
			if (btn.getId() == page.checkBoxIds[i]) {
				page.orgs.get(i).flag = b;
				break;
			}
		}
	}
}
