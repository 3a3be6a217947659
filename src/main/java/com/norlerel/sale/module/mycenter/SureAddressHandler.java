/*
 * Handles the two replies the address screen waits for. REQUEST_CODE_21 stores the user's address
 * data in SureAddressAc and fills in the default address when DATA is present. REQUEST_CODE_77
 * reports adding an address; on ADD_SUCCESS the bid list is flagged for reload and the payment
 * detail screen replaces this one, carrying the bid and the shown consignee fields. Other codes
 * are ignored, and a failed request shows the no-connection toast.
 */
package com.norlerel.sale.module.mycenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.norlerel.sale.R;
import com.norlerel.sale.util.ToastUtil;
import com.norlerel.sale.module.data.AddressInfo;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SureAddressHandler extends Handler {

    final SureAddressAc activity;

    SureAddressHandler(SureAddressAc activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == RequestCodes.REQUEST_CODE_21) {// 获取地址信息
            RequestManager.RequestResult requestResult = (RequestManager.RequestResult) msg.obj;
            if (requestResult.success) {
                try {
                    JSONObject result = new JSONObject(requestResult.data.toString());
                    // addressLoaded follows the SUCCESS flag and is false when the key is absent;
                    // the parsed data is stored either way.
                    activity.addressLoaded = result.optBoolean("SUCCESS");
                    activity.addressInfo = GsonUtils.fromJson(result.toString(), AddressInfo.class);
                    if (activity.addressInfo.DATA != null) {
                        activity.fillDefaultAddress();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.show(activity, activity.getResources().getString(R.string.notconnection));
            }
        } else if (msg.what == RequestCodes.REQUEST_CODE_77) {
            RequestManager.RequestResult requestResult = (RequestManager.RequestResult) msg.obj;
            if (requestResult.success) {
                try {
                    JSONObject result = new JSONObject(requestResult.data.toString());
                    String state = result.optString("STATE");
                    // A state other than ADD_SUCCESS, or no state at all, leaves the screen open
                    // with no message.
                    if (!TextUtils.isEmpty(state)) {
                        if (state.equals("ADD_SUCCESS")) {
                            // Flags the last created SuccessBidFragment so its onResume reloads
                            // the list from page 1.
                            SuccessBidFragment.current.setNeedRefresh(true);
                            // The values are read from the screen's text views, so
                            // PayPriceDetailAc gets what was displayed, under the NAME, TEL and
                            // ADDRESS extras.
                            String name = activity.consigneeNameTv.getText().toString();
                            String tel = activity.consigneeTelTv.getText().toString();
                            String address = activity.consigneeAddressTv.getText().toString();
                            Intent intent = new Intent(activity, PayPriceDetailAc.class);
                            intent.putExtra("DATA", activity.bidDetail);
                            intent.putExtra("NAME", name); //姓名
                            intent.putExtra("TEL", tel); //手机
                            intent.putExtra("ADDRESS", address); //地址
                            activity.startActivity(intent);
                            // Finishing after the start replaces the address screen, so going back
                            // from the payment screen skips it.
                            activity.finish();
                        }
                    }
                } catch (JSONException e) {

                }
            } else {
                ToastUtil.show(activity, activity.getResources().getString(R.string.notconnection));
            }
        }
    }
}
