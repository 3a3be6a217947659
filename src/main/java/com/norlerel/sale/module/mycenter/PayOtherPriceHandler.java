/*
 * Routes request replies for the pay-other-price screen. A failed transport result shows a network
 * toast first, whatever the request; request 59 passes a successful reply and its MESSAGE to the
 * activity, while request 21 loads the default address into addressInfo and shows it when it has
 * DATA.
 */
package com.norlerel.sale.module.mycenter;

import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.R;
import com.norlerel.sale.util.GsonUtils;
import com.norlerel.sale.module.data.AddressInfo;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class PayOtherPriceHandler extends Handler {

	final PayOtherPriceAc activity;

	PayOtherPriceHandler(PayOtherPriceAc activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message handled here must carry a RequestResult, since it is read before the code
		// is checked.
		RequestManager.RequestResult result = (RequestManager.RequestResult) msg.obj;
		if (!result.success) {
			ToastUtil.show(activity, activity.getResources().getString(R.string.notconnection));
		} else if (msg.what == RequestCodes.REQUEST_CODE_59) {
			try {
				final JSONObject jsonObj = new JSONObject(result.data.toString());
				// A server-side refusal shows its MESSAGE and never reaches the activity; parse
				// errors are only printed.
				if (!jsonObj.getBoolean("SUCCESS")) {
					ToastUtil.show(activity, jsonObj.optString("MESSAGE"));
				} else {
					activity.handleResponse(jsonObj, msg.what, jsonObj.optString("MESSAGE"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (msg.what == RequestCodes.REQUEST_CODE_21) {// 默认地址
			if (result.success) {
				try {
					final JSONObject json = new JSONObject(result.data.toString());
					activity.addressInfo = GsonUtils.fromJson(json.toString(), AddressInfo.class);
					if (activity.addressInfo.DATA != null) {
						activity.showDefaultAddress();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.show(activity, activity.getResources().getString(R.string.notconnection));
			}
		}
	}
}
