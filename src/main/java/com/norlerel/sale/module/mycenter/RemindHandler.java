/*
 * Dispatches MyRemindList messages by code on the handler's thread: network errors, the what-100
 * delete posted by the confirm dialog, and every other code as a server reply. For network errors
 * and replies, loadMode decides whether the refresh or the load-more indicator is stopped.
 */
package com.norlerel.sale.module.mycenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.norlerel.sale.module.data.MyRemindAuctionData;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;

class RemindHandler extends Handler {
    final MyRemindList owner;

    RemindHandler(MyRemindList myRemindList) {
        super();
        owner = myRemindList;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == RequestCodes.NET_ERROR) {
            // The error layout replaces the list only when no rows are loaded; with rows present
            // the list stays visible.
            if (owner.listView.getAdapter().isEmpty()) {
                owner.showEmpty();
            }
            if (owner.loadMode == 0) {
                owner.listView.stopRefresh();
            } else {
                owner.listView.stopLoadMore();
            }
        } else if (msg.what == 100) {
            MyRemindAuctionData.MyRemindDataInfo info = (MyRemindAuctionData.MyRemindDataInfo) msg.obj;
            // An empty stored start or end time is replaced by a fixed fallback string before the
            // request is sent.
            owner.deleteRemind(info.auction_id,
                    TextUtils.isEmpty(info.remind_conf_auction_start_time) ? "1920993752" : info.remind_conf_auction_start_time,
                    TextUtils.isEmpty(info.remind_conf_auction_end_time) ? "1920993752" : info.remind_conf_auction_end_time);
        } else {
            // Any code other than NET_ERROR and 100 is treated as a request reply, with msg.what
            // passed on as the request code.
            owner.showList();
            owner.handleResponse((RequestManager.RequestResult) msg.obj, msg.what);
            if (owner.loadMode == 0) {
                owner.listView.stopRefresh();
            } else {
                owner.listView.stopLoadMore();
            }
        }
    }
}
