/*
 * Handles replies to SuccessBidFragment's requests by message code: REQUEST_CODE_27 carries a
 * bid-list page and REQUEST_CODE_60 a confirm-receipt result. Other codes are ignored.
 */
package com.norlerel.sale.module.mycenter;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.norlerel.sale.R;
import com.norlerel.sale.util.ToastUtil;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

class SuccessBidHandler extends Handler {

    final SuccessBidFragment fragment;

    SuccessBidHandler(final SuccessBidFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        if (msg.what == RequestCodes.REQUEST_CODE_27) { // 获取中标记录
            // Every bid-list reply, successful or not, reveals the root and the list and stops the
            // pull indicator that matches loadMode.
            fragment.rootView.setVisibility(View.VISIBLE);
            fragment.showListView();
            fragment.handleBidResponse(msg);
            if (fragment.loadMode == 0) {
                fragment.listView.stopRefresh();
            } else {
                fragment.listView.stopLoadMore();
            }
            // This runs after handleBidResponse, so the check sees this reply's rows.
            fragment.updatePullState(fragment.bidList);
        } else if (msg.what == RequestCodes.REQUEST_CODE_60) {// 确认收货
            // A missing SUCCESS or MESSAGE key throws JSONException, which is only logged.
            RequestManager.RequestResult requestResult = (RequestManager.RequestResult) msg.obj;
            if (requestResult.success) {
                try {
                    JSONObject result = new JSONObject(requestResult.data.toString());
                    boolean success = result.getBoolean("SUCCESS");
                    // On success the server message is shown and the list reloads from page 1 so
                    // the row's new state appears; on failure only the message is shown.
                    if (success) {
                        if (fragment.getActivity() != null) {
                            ToastUtil.show(fragment.getActivity(), result.getString("MESSAGE"));
                        }
                        fragment.refreshList();
                    } else {
                        if (fragment.getActivity() != null) {
                            ToastUtil.show(fragment.getActivity(), result.getString("MESSAGE"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                if (fragment.getActivity() != null) {
                    ToastUtil.show(fragment.getActivity(), fragment.getResources().getString(R.string.notconnection));
                }
            }
        }
    }
}
