/*
 * Click handler for a swipeable row's content area: it passes the captured detail to the adapter's
 * markAsRead, which posts to REMIND_CONF_DELETE_URL, and then closes the swipe item.
 */
package com.norlerel.sale.module.announcement;

import android.view.View;

import com.norlerel.sale.module.data.MsgData;
import com.norlerel.sale.ui.zlistview.ZSwipeItem;

class SwipeItemClickListener implements View.OnClickListener {
	final AnnouncementAdapter adapter;

	private final MsgData.MsgDataDetail detail;
	private final ZSwipeItem swipeItem;

	SwipeItemClickListener(AnnouncementAdapter adapter, MsgData.MsgDataDetail detail,
			ZSwipeItem swipeItem) {
		this.adapter = adapter;
		this.detail = detail;
		this.swipeItem = swipeItem;
	}

	@Override
	public void onClick(View v) {
		adapter.markAsRead(detail);
		swipeItem.close();
	}
}
