/*
 * Handles the reply to AuctionRecordsFragment.requestRecords. When the reply's JSON has SUCCESS
 * true, it replaces the fragment's records with DATA, reveals the root view and refreshes the
 * list. Otherwise it toasts the server's MESSAGE, or a parse-failure note if parsing throws.
 * Failed requests and other codes do nothing.
 */
package com.norlerel.sale.module.auction;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.module.data.AuctionRecordsData;
import com.norlerel.sale.util.GsonUtils;
import com.norlerel.sale.util.ToastUtil;

import org.json.JSONObject;

class RecordsResponseHandler extends Handler {
	final AuctionRecordsFragment fragment;

	RecordsResponseHandler(AuctionRecordsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == RequestCodes.REQUEST_CODE_14) {
			RequestManager.RequestResult result = (RequestManager.RequestResult) msg.obj;
			if (result.success) {
				try {
					JSONObject json = new JSONObject(""+result.data.toString());
					
					if (json.getBoolean("SUCCESS")) {
						fragment.recordsData = GsonUtils.fromJson(json.toString(),AuctionRecordsData.class);
						// A null result or one without DATA keeps the current records, but the
						// view is still shown and refreshed.
						if (fragment.recordsData != null &&fragment.recordsData.DATA != null) {
							fragment.records = fragment.recordsData.DATA;
						}
						fragment.rootView.setVisibility(View.VISIBLE);
						fragment.refreshList();
					}else {
						// The fragment may already be detached when the reply arrives, so each
						// toast first checks for the activity.
						if (fragment.getActivity() != null)
						ToastUtil.show(fragment.getActivity(), json.getString("MESSAGE"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (fragment.getActivity() != null)
					ToastUtil.show(fragment.getActivity(), "数据解析失败");
				}
			}
			return;
		}
	}
	
	
}
