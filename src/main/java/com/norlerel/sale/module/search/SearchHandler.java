/*
 * Handles search replies for SearchAc on the thread it was created on. For REQUEST_CODE_18, a
 * successful result is re-parsed as a JSON object, mapped by Gson into MsgData, stored on the
 * activity and shown. A failed request, or data that is not a JSON object, shows the no-connection
 * toast.
 */
package com.norlerel.sale.module.search;

import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.R;
import com.norlerel.sale.module.data.MsgData;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.GsonUtils;
import com.norlerel.sale.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SearchHandler extends Handler {

	final SearchAc activity;

	SearchHandler(SearchAc activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		if (msg.what == RequestCodes.REQUEST_CODE_18) {
			RequestManager.RequestResult result = (RequestManager.RequestResult) msg.obj;
			if (result.success) {
				JSONObject json;
				try {
					// Parsing into JSONObject first checks that the data is an object before Gson
					// maps it.
					json = new JSONObject(result.data.toString());
					activity.msgData = GsonUtils.fromJson(json.toString(),
							MsgData.class);
					activity.showResults();
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.show(activity, activity.getResources()
							.getString(R.string.notconnection));
				}
			} else {
				ToastUtil.show(activity, activity.getResources()
						.getString(R.string.notconnection));
			}
		}
	}
}
