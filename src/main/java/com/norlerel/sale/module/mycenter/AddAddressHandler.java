/*
 * Turns server replies for the address edit screen into changes on that screen, choosing a branch
 * by msg.what. One branch fills the region data and preset picker values. One handles the reply to
 * saving an address. A third only reports success or failure and then closes the screen. Each
 * branch casts msg.obj to a RequestResult, so the sender must put one there, and all state lives
 * in fields of the held activity rather than in this handler.
 */
package com.norlerel.sale.module.mycenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.R;
import com.norlerel.sale.config.AppConstants;
import com.norlerel.sale.util.GsonUtils;
import com.norlerel.sale.module.data.AddData;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AddAddressHandler extends Handler {
    final AddAddressAc activity;

    AddAddressHandler(AddAddressAc activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 将返回的数据解析并保存
        if (msg.what == RequestCodes.REQUEST_CODE_36) {// 获取省市区
            try {
                RequestManager.RequestResult res = (RequestManager.RequestResult) msg.obj;
                if (res.success) {
                    // dataReady is set before parsing, so it stays true even if the JSON below
                    // fails to parse.
                    activity.dataReady = true;
                    JSONObject objItems = new JSONObject(res.data.toString());
                    // optJSONArray gives null when DATA is missing or is not an array, and that
                    // null is what loadData then receives.
                    JSONArray items = objItems.optJSONArray("DATA");
                    // 将返回的数据进行保存
                    activity.cityData.loadData(items);
                    // 通过编辑还是添加进入此界面，如果通过添加，则显示默认的
                    if (activity.addressData == null) {
                        // With no address passed in, the trimmed default province, city and
                        // district go into consignee, city and area, and the pickers are built
                        // from them; consignee holds the province value here.
                        activity.consignee = AppConstants.DEFAULT_PROVINCE.trim();
                        activity.city = AppConstants.DEFAULT_CITY.trim();
                        activity.area = AppConstants.DEFAULT_DISTRICT.trim();
                        activity.setupPickers(activity.consignee, activity.city, activity.area);
                    } else {// 如果通过编辑进入则设置成需要编辑的项
                        // In the edit branch the three values are only stored; setupPickers is not
                        // called from this branch.
                        activity.consignee = activity.addressData.user_consignee_address_consignee.trim();
                        activity.city = activity.addressData.user_consignee_address_city.trim();
                        activity.area = activity.addressData.user_consignee_address_area.trim();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 添加地址时的handler处理
        } else if (msg.what == RequestCodes.REQUEST_CODE_20) {
            RequestManager.RequestResult res = (RequestManager.RequestResult) msg.obj;

            // 添加地址的handler
            if (res.success) {
                try {
                    JSONObject obj = new JSONObject(res.data.toString());
                    // getBoolean throws if SUCCESS is missing or not a boolean; the catch below
                    // then prints it and no toast is shown.
                    if (obj.getBoolean("SUCCESS")) {
                        // Only when fromSource is "1" is a result handed back to the caller; any
                        // other source just closes the screen.
                        if ("1".equals(activity.fromSource)) {
                            // 获取到添加后的地址对象
                            AddData addData = GsonUtils.fromJson(obj.optJSONObject("DATA").toString(),
                                    AddData.class);
                            // The four parts are joined with no separator, e.g. "A" + "B" + "C" +
                            // "12 Road" gives "ABC12 Road".
                            String address = addData.user_consignee_address_consignee + addData.user_consignee_address_city
                                    + addData.user_consignee_address_area +
                                    addData.user_consignee_address_detail;
                            Intent intent = new Intent();
                            intent.putExtra("Address", address);
                            intent.putExtra("ConsigneeAddressId", addData.user_consignee_address_id);
                            intent.putExtra("Tel", addData.user_consignee_address_tel);
                            intent.putExtra("Name", addData.user_consignee_address_recipient);
                            // Result code 1001 carries the extras Address, ConsigneeAddressId, Tel
                            // and Name, and it is set before onBackPressed so it is in place as
                            // the screen closes.
                            activity.setResult(1001, intent);
                        }
                        activity.onBackPressed();
                    }
                    // The server MESSAGE is shown whether SUCCESS was true or false, after
                    // onBackPressed in the true case.
                    ToastUtil.show(activity, obj.optString("MESSAGE"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A request that did not succeed shows the notconnection string instead of any
                // server text.
                ToastUtil.show(activity, activity.getResources().getString(R.string.notconnection));
            }
        } else if (msg.what == RequestCodes.REQUEST_CODE_23) {
            RequestManager.RequestResult res = (RequestManager.RequestResult) msg.obj;
            // Guard clauses end this branch on a failed request, a false SUCCESS or unparsable
            // JSON, so only a true SUCCESS reaches the fixed success toast and closes the screen.
            if (!res.success) {
                ToastUtil.show(activity, activity.getResources().getString(R.string.notconnection));
                return;
            }
            try {
                JSONObject obj = new JSONObject(res.data.toString());
                if (!obj.getBoolean("SUCCESS")) {
                    ToastUtil.show(activity, obj.optString("MESSAGE"));
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            ToastUtil.show(activity, "成功！");
            activity.onBackPressed();
        }
    }
}
