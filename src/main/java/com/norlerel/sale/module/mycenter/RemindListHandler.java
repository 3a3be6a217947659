/*
 * Receives this list's messages on the handler thread: network failures, delete confirmations and
 * request results.
 */
package com.norlerel.sale.module.mycenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.module.data.MyRemindGoodsData.MyRemindGoodsInfo;

/**
 * 请求结果handler处理
 * 
 */
class RemindListHandler extends Handler {

	final RemindListController listener;

	RemindListHandler(RemindListController listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (msg.what == RequestCodes.NET_FAILURE) {
			// The error view replaces the list only when no rows are loaded; rows already loaded
			// stay on screen.
			if (listener.listView.getAdapter().isEmpty()) {
				listener.showErrorView();
			}
		} else if (msg.what == 100) {
			MyRemindGoodsInfo remind = (MyRemindGoodsInfo) msg.obj;
			// An empty reminder time is replaced with a fixed fallback string before the delete
			// request.
			String startTime = TextUtils.isEmpty(remind.remind_conf_goods_start_time) ? "1920993752" : remind.remind_conf_goods_start_time;
			String endTime = TextUtils.isEmpty(remind.remind_conf_goods_end_time) ? "1920993752" : remind.remind_conf_goods_end_time;
			listener.deleteRemind(remind.auction_goods_id,startTime,endTime);
		} else {
			listener.showListView();
			listener.handleResponse((RequestManager.RequestResult) msg.obj, msg.what);
			// loadType is read after handleResponse, which resets it to 0 after a delete, so that
			// path ends with stopRefresh.
			if (listener.loadType == 0) {
				listener.listView.stopRefresh();
			} else {
				listener.listView.stopLoadMore();
			}
		}
	}

}
