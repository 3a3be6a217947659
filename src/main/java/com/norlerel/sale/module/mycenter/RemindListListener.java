/*
 * Connects ZListView pull gestures to MyRemindList. Refresh clears the rows and restarts at page
 * 1, while load-more advances the page and appends. loadMode records which indicator the handler
 * later stops.
 */
package com.norlerel.sale.module.mycenter;

import com.norlerel.sale.ui.zlistview.ZListView;

class RemindListListener implements ZListView.OnRefreshListener {
    final MyRemindList owner;

    RemindListListener(MyRemindList myRemindList) {
        owner = myRemindList;
    }

    @Override
    public void onRefresh() {
        owner.loadMode = 0;
        owner.page = 1;
        owner.clearData();
        owner.loadRemindList();
    }

    @Override
    public void onLoadMore() {
        owner.loadMode = 1;
        owner.page = owner.page + 1;
        owner.loadRemindList();
    }
}
