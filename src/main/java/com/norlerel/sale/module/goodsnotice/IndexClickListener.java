/*
 * A click listener that removes the chip at a position fixed when the listener is built from its
 * OrgSelectPanel.
 */
package com.norlerel.sale.module.goodsnotice;

import android.view.View;

class IndexClickListener implements View.OnClickListener {
	
	final OrgSelectPanel page;
	private final int position;
	
	IndexClickListener(OrgSelectPanel page, int position) {
		this.page = page;
		this.position = position;
	}
	
	public void onClick(View v) {
		page.removeChip(position);
	}
}
