/*
 * Delete-icon listener for one list row. It keeps that row's reminder and, on click, asks the
 * adapter's enclosing MyRemindList to show the confirmation dialog for it.
 */
package com.norlerel.sale.module.mycenter;

import android.view.View;

import com.norlerel.sale.module.data.MyRemindAuctionData;

class RemindDeleteButtonListener implements View.OnClickListener {
    final MyRemindList.RemindAdapter adapter;
    private final MyRemindAuctionData.MyRemindDataInfo info;

    RemindDeleteButtonListener(MyRemindList.RemindAdapter remindAdapter, MyRemindAuctionData.MyRemindDataInfo info) {
        adapter = remindAdapter;
        this.info = info;
    }

    public void onClick(View view) {
        adapter.getOwner().confirmDelete(info);
    }
}
