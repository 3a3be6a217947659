/*
 * Handles the reply to the nickname change request, matched by REQUEST_CODE_37, and ignores other
 * codes. A request that did not succeed shows the notconnection string. Otherwise the server
 * MESSAGE is toasted whether SUCCESS was true or false.
 */
package com.norlerel.sale.module.mycenter;

import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.R;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class MyNameHandler extends Handler {
    final MyNameAc activity;

    MyNameHandler(MyNameAc activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == RequestCodes.REQUEST_CODE_37) {
            try {
                RequestManager.RequestResult res = (RequestManager.RequestResult) msg.obj;
                if (res.success) {
                    JSONObject obj = new JSONObject(res.data.toString());
                    // On SUCCESS the edit text, trimmed as it was sent, is stored in userNickname and
                    // the screen closes.
                    if (obj.getBoolean("SUCCESS")) {// 修改成功
                        // The field is read again when the reply arrives, not when the request was
                        // made.
                        AuctionConstants.userNickname = activity.nameEdit.getText().toString().trim();
                        activity.onBackPressed();
                    }
                    // getString throws if MESSAGE is missing, and the catch then skips the toast,
                    // but by then userNickname and onBackPressed have already run on success.
                    ToastUtil.show(activity, obj.getString("MESSAGE"));
                } else {
                    ToastUtil.show(activity, activity.getResources().getString(R.string.notconnection));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
