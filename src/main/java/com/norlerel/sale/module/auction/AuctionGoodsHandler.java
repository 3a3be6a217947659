/*
 * Receives request results for AuctionGoodsAc on the handler's thread and writes them straight
 * into the activity's fields and its detail fragment. Each branch unpacks a
 * RequestManager.RequestResult from msg.obj; a failed transport shows the no-connection toast, and
 * a JSON parse failure is only printed. The goods branch records the auction id and may start the
 * live connection, the reminder branch pushes reminder data to the fragment and the activity, and
 * the bid branch reports the user's bid price and auction state to the fragment.
 */
package com.norlerel.sale.module.auction;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.norlerel.sale.R;
import com.norlerel.sale.module.data.AuctionGOODSRemindData;
import com.norlerel.sale.module.data.AuctionGoodsData;
import com.norlerel.sale.module.data.M_UserBidRecord;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.config.AppConstants;
import com.norlerel.sale.util.AppNavigator;
import com.norlerel.sale.util.GsonUtils;
import com.norlerel.sale.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class AuctionGoodsHandler extends Handler {
    final AuctionGoodsAc activity;

    AuctionGoodsHandler(AuctionGoodsAc activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Goods detail result. When SUCCESS is false, goodsData keeps its previous value and no
        // message is shown.
        if (msg.what == RequestCodes.REQUEST_CODE_11) {
            RequestManager.RequestResult noticeResult = (RequestManager.RequestResult) msg.obj;
            if (!noticeResult.success) {
                ToastUtil.show(this.activity, activity.getResources().getString(R.string.notconnection));
            } else {
                try {
                    JSONObject json = new JSONObject(noticeResult.data.toString());
                    // getBoolean throws JSONException when SUCCESS is missing or not a boolean,
                    // which lands in the catch below.
                    if (json.getBoolean("SUCCESS")) {
                        activity.goodsData = GsonUtils.fromJson(json.toString(), AuctionGoodsData.class);
                        if (activity.goodsData != null) {
                            if (activity.goodsData.DATA != null) {
                                activity.auctionId = activity.goodsData.DATA.auction_id;
                                // onLoginSuccess runs only while the service with this class name
                                // is not running and a goods id is set, so a repeated goods
                                // response does not start a second connection.
                                if (!AppNavigator.isServiceRunning(this.activity,
                                        "com.norlerel.sale.module.auction.ConnectSFSService")
                                        && !TextUtils.isEmpty(activity.auctionGoodsId)) {
                                    activity.onLoginSuccess();
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (msg.what == RequestCodes.REQUEST_CODE_19) {
            RequestManager.RequestResult noticeResult = (RequestManager.RequestResult) msg.obj;
            if (!noticeResult.success) {
                ToastUtil.show(this.activity, activity.getResources().getString(R.string.notconnection));
            } else {
                try {
                    JSONObject json = new JSONObject(noticeResult.data.toString());
                    if (json.getBoolean("SUCCESS")) {
                        // Stored on the activity even when the fragment is null, and handed to
                        // updateRemindState either way.
                        activity.remindData = GsonUtils.fromJson(json.toString(),
                                AuctionGOODSRemindData.class);

                        if (activity.detailFragment != null) {
                            activity.detailFragment.setRemindData(activity.remindData);
                        }

                        activity.updateRemindState(activity.remindData);
                    } else {
                        ToastUtil.show(this.activity, "拍品提醒获取失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (msg.what == RequestCodes.REQUEST_CODE_73) {
            RequestManager.RequestResult noticeResult = (RequestManager.RequestResult) msg.obj;
            if (!noticeResult.success) {
                ToastUtil.show(this.activity, activity.getResources().getString(R.string.notconnection));
            } else {
                try {
                    JSONObject json = new JSONObject(noticeResult.data.toString());
                    // There is no SUCCESS check on this path; the record's STATE must equal
                    // QUERY_SUCCESS_STATUS, and a missing or different STATE shows nothing.
                    M_UserBidRecord bidRecord = GsonUtils.fromJson(json.toString(),
                            M_UserBidRecord.class);

                    if (!TextUtils.isEmpty(bidRecord.STATE)
                            && bidRecord.STATE.equals(AppConstants.QUERY_SUCCESS_STATUS)) {
                        if (activity.detailFragment != null && bidRecord.DATA != null) {
                            // The first argument is always true on this path.
                            activity.detailFragment.showBidResult(true, bidRecord.DATA.bid_record_bid_price,
                                    bidRecord.DATA.auction_state);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
