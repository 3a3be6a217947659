/*
 * Handles request replies for AddressManager, dispatched by msg.what: 21 loads the list, 22 sets
 * the default address and 24 deletes one. In each case msg.obj is a RequestManager.RequestResult,
 * and a failed result shows the no-connection toast. A successful default or delete reply calls
 * loadAddresses, so its effect reaches the screen through a later code 21 reply.
 */
package com.norlerel.sale.module.mycenter;

import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.R;
import com.norlerel.sale.module.data.AddressInfo;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.ToastUtil;
import com.norlerel.sale.util.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddressManagerHandler extends Handler
{
    final AddressManager addressManager;

    AddressManagerHandler(AddressManager addressmanager)
    {
        super();
        addressManager = addressmanager;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == RequestCodes.REQUEST_CODE_21)
        {
            // 加载收货地址信息
            RequestManager.RequestResult request = (RequestManager.RequestResult) msg.obj;
            // When the request fails, the toast below is shown and the current list stays as it
            // is.
            if (request.success)
            {
                JSONObject jsonObj;
                try
                {
                    // The body is parsed as JSON first, and the same text then goes to Gson; a
                    // body that isn't valid JSON lands in the catch and keeps the old addressInfo
                    // and addresses.
                    jsonObj = new JSONObject(request.data.toString());
                    addressManager.addressInfo = GsonUtils.fromJson(jsonObj.toString(), AddressInfo.class);
                    // Replaces the manager's list reference with the reply's DATA, which can be
                    // null if the reply has none.
                    addressManager.addresses = addressManager.addressInfo.DATA;
                    // A null DATA skips both the refresh and the empty-list check below.
                    if (addressManager.addresses != null)
                        addressManager.refreshList();
                    
                    // The no-address dialog needs a non-null list with zero rows and selectMode
                    // false; AddressDeleteConfirmListener sets selectMode true, so emptying the
                    // list by deleting does not open the dialog.
                    if(addressManager.addresses !=null && addressManager.addresses.size() ==0 && !AddressManager.selectMode){
                    	addressManager.showNoAddressDialog();
                    }

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
            	ToastUtil.show(addressManager, addressManager.getResources().getString(R.string.notconnection));
            }
        }
        else if (msg.what == RequestCodes.REQUEST_CODE_22)
        {
            // 设置默认地址
            RequestManager.RequestResult request = (RequestManager.RequestResult) msg.obj;
            if (request.success)
            {
                // The default was stored, so the list is fetched again, and its code 21 reply
                // redraws the rows.
                addressManager.loadAddresses();
            }
            else
            {
                ToastUtil.show(addressManager, addressManager.getResources().getString(R.string.notconnection));
            }
        }
        else if (msg.what == RequestCodes.REQUEST_CODE_24)
        {
            // 删除
            RequestManager.RequestResult request = (RequestManager.RequestResult) msg.obj;
            // Stays null when the body can't be parsed, which the check below uses to skip the
            // toast.
            JSONObject json = null;
            if (request.success)
            {
                try
                {
                    json = new JSONObject(request.data.toString());
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                // Shows the server's MESSAGE, and shows nothing if the body is not JSON. The list
                // is then reloaded so the deleted row drops out.
                if (json != null)
                    ToastUtil.show(addressManager, json.optString("MESSAGE"));
                addressManager.loadAddresses();
            }
            else
            {
                ToastUtil.show(addressManager, addressManager.getResources().getString(R.string.notconnection));
            }
        }
    }
}
