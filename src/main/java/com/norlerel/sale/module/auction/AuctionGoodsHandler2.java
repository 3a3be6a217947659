/*
 * Turns the lot-detail reply into state on AuctionGoodsFragment. handleMessage handles only
 * REQUEST_CODE_12. A failed request shows a no-connection toast if the fragment is still attached.
 * A reply with SUCCESS true makes the root view visible, stores the parsed AuctionGoodsData on the
 * fragment, and then renders it with showGoods and loadBanner.
 */
package com.norlerel.sale.module.auction;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.norlerel.sale.R;
import com.norlerel.sale.module.data.AuctionGoodsData;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.ToastUtil;
import com.norlerel.sale.util.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AuctionGoodsHandler2 extends Handler {
	final AuctionGoodsFragment fragment;
	
	AuctionGoodsHandler2(AuctionGoodsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == RequestCodes.REQUEST_CODE_12) {
			RequestManager.RequestResult result = (RequestManager.RequestResult) msg.obj;
			// 判断该接口是否执行成功
			if (!result.success) {
				if (fragment.getActivity() != null) {
					ToastUtil.show(fragment.getActivity(), fragment.getResources().getString(R.string.notconnection));
				}
				return;
			}
			try {
				JSONObject obj = new JSONObject(result.data.toString());
				// getBoolean throws when SUCCESS is missing or not a boolean, and the catch only
				// logs it. A false value leaves the root view hidden.
				boolean isSuccess = obj.getBoolean("SUCCESS");
				if (isSuccess) {
					fragment.rootView.setVisibility(View.VISIBLE);
					fragment.goodsData = GsonUtils.fromJson(obj.toString(), AuctionGoodsData.class);
					fragment.showGoods(fragment.goodsData);
					fragment.loadBanner(fragment.goodsData);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
