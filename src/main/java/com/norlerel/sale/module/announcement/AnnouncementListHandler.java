/*
 * Receives request results for AnnouncementListFragment: REQUEST_CODE_1 is handled as a failed
 * request and REQUEST_CODE_2 as a reply to parse, and in both cases the pull indicator for the
 * current loadMode is stopped.
 */
package com.norlerel.sale.module.announcement;

import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.R;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.ToastUtil;

class AnnouncementListHandler extends Handler {
	final AnnouncementListFragment owner;

	AnnouncementListHandler(AnnouncementListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == RequestCodes.REQUEST_CODE_1) {
			// The error page appears only while nothing is loaded yet.
			if (owner.listView.getAdapter().isEmpty()) {// 列表为空时显示错误页
				owner.showError();
			}
			ToastUtil.show(owner.activity, owner.activity.getResources()
					.getString(R.string.reflush_error));
			if (owner.loadMode == 0) {
				owner.listView.stopRefresh();
			} else {
				owner.page--;
				owner.listView.stopLoadMore();
			}
		} else if (msg.what == RequestCodes.REQUEST_CODE_2) {
			owner.showList();
			// 处理返回数据
			owner.onResponse((RequestManager.RequestResult) msg.obj, msg.what);
			if (owner.loadMode == 0) {
				owner.listView.stopRefresh();
			} else {
				// models counts header rows too; for example, after page 2 a total of 18 rows is
				// below 2 × 10, so the list shows that no more data is available.
				if (owner.models.size() < owner.page * AnnouncementListFragment.PAGE_SIZE) {
					owner.listView.setNoMoreData();
				} else {
					owner.listView.stopLoadMore();
				}
			}
		}
	}
}
