/*
 * Handles the reply to request 38 on the settings screen and ignores all other messages. On
 * success it drops the cached avatar bitmap and stores the returned headimg URL in
 * AuctionConstants.
 */
package com.norlerel.sale.module.mycenter;

import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.R;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.ToastUtil;

import org.json.JSONObject;

class SetHandler extends Handler {
    final SetAc activity;

    SetHandler(SetAc activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == RequestCodes.REQUEST_CODE_38) {
            try {
                final RequestManager.RequestResult result = (RequestManager.RequestResult) msg.obj;
                if (result.success) {
                    final JSONObject json = new JSONObject(result.data.toString());
                    // The cached avatar is cleared only when SUCCESS is true; a missing DATA
                    // object throws, which is printed and skips the toast.
                    if (json.optBoolean("SUCCESS")) {
                        final JSONObject datas = json.optJSONObject("DATA");
                        AuctionConstants.avatar = null;
                        AuctionConstants.userAvatarUrl = datas.optString("headimg");
                    }
                    // The server's MESSAGE is shown whether or not SUCCESS was true.
                    ToastUtil.show(activity, json.getString("MESSAGE"));
                } else {
                    ToastUtil.show(activity, activity.getResources().getString(R.string.notconnection));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
