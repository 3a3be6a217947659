/*
 * Handles two responses for PayTypeSelectAc. A deposit order result, on success, saves the auction
 * info, parses the payment parameters, sends the payment request and closes the screen; otherwise
 * the server's MESSAGE is shown. An address list result is stored in addressInfo, which decides
 * where the address row leads.
 */
package com.norlerel.sale.module.auction;

import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.R;
import com.norlerel.sale.module.data.AddressInfo;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.GsonUtils;
import com.norlerel.sale.util.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class PayTypeSelectHandler extends Handler {
    final PayTypeSelectAc activity;

    PayTypeSelectHandler(PayTypeSelectAc activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == RequestCodes.REQUEST_CODE_13) {
            RequestManager.RequestResult noticeResult = (RequestManager.RequestResult) msg.obj;
            // A failed transport for this request shows nothing.
            if (noticeResult.success) {
                try {
                    JSONObject result = new JSONObject(noticeResult.data.toString());
                    if (result.getBoolean("SUCCESS")) {
                        ToastUtil.show(activity, "正在跳转到微信...");
                        // parsePayParams runs before sendPayRequest, and finish comes last.
                        activity.saveAuctionInfo();
                        activity.parsePayParams(result.getJSONObject("DATA"));
                        activity.sendPayRequest();
                        activity.finish();
                    } else {
                        ToastUtil.show(activity, result.getString("MESSAGE"));
                    }
                } catch (Exception e) {
                    // Any exception, including a missing DATA or MESSAGE key, shows the retry
                    // toast and leaves the screen open.
                    e.printStackTrace();
                    ToastUtil.show(activity, "支付请求失败，请重试");
                }
            }
        } else if (msg.what == RequestCodes.REQUEST_CODE_21) {
            RequestManager.RequestResult mResult = (RequestManager.RequestResult) msg.obj;
            if (mResult.success) {
                try {
                    JSONObject json = new JSONObject(mResult.data.toString());
                    // Parsed from the JSON text by Gson; a JSONException only prints its trace and
                    // leaves addressInfo as it was.
                    activity.addressInfo = GsonUtils.fromJson(json.toString(), AddressInfo.class);
                    List<AddressInfo.AddressData> _mlist = activity.addressInfo.DATA;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.show(activity, activity.getResources().getString(R.string.notconnection));
            }
        }
    }
}
