/*
 * Bound to one swipe row's delete control: a click passes the reminder at the stored position to
 * the adapter's onRemindClick and then closes the swiped row.
 */
package com.norlerel.sale.module.mycenter;

import android.view.View;

import com.norlerel.sale.module.data.M_MyRemindData;
import com.norlerel.sale.ui.zlistview.ZSwipeItem;

class MyRemindDeleteListener implements View.OnClickListener {

    private final int position;
    private final ZSwipeItem item;
    final MyRemind.RemindAdapter adapter;

    MyRemindDeleteListener(MyRemind.RemindAdapter adapter, int position, ZSwipeItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.onRemindClick((M_MyRemindData) adapter.reminds.get(position));
        item.close();
    }
}
