/*
 * Click handler fixed to one row of a MyRemindView.RemindAdapter. It passes that row's item, cast
 * to M_MyRemindData, to the adapter's onRemindClicked and then closes the row's swipe item.
 */
package com.norlerel.sale.module.announcement;

import android.view.View;

import com.norlerel.sale.module.data.M_MyRemindData;
import com.norlerel.sale.ui.zlistview.ZSwipeItem;

class ItemClickListener implements View.OnClickListener {

	private final int position;
	private final ZSwipeItem swipeItem;
	final MyRemindView.RemindAdapter adapter ;
	
	ItemClickListener(MyRemindView.RemindAdapter adapter,int position,
			ZSwipeItem swipeItem) {
		this.adapter = adapter;
		this.position = position;
		this.swipeItem = swipeItem;
	}

	@Override
	public void onClick(View v) {
	    adapter.onRemindClicked(
	    		(M_MyRemindData) adapter.items.get(position));
	    swipeItem.close();
	}
}
