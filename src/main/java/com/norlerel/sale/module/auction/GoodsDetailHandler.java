/*
 * Handles the lot-detail reply for GoodsDetailFra under REQUEST_CODE_12. A failed request shows a
 * no-connection toast. A reply with SUCCESS true is parsed into goodsData and its detail path is
 * loaded, and SUCCESS false shows the server's MESSAGE. Both toasts need the fragment to still be
 * attached.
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

class GoodsDetailHandler extends Handler {
	final GoodsDetailFra fragment;
	
	GoodsDetailHandler(GoodsDetailFra fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == RequestCodes.REQUEST_CODE_12) {
			RequestManager.RequestResult result = (RequestManager.RequestResult) msg.obj;
			if (!result.success) {
				if (fragment.getActivity() != null) {
					ToastUtil.show(fragment.getActivity(), fragment.getResources().getString(R.string.notconnection));
				}
				return;
			}
			try {
				JSONObject obj = new JSONObject(result.data.toString());
				boolean isSuccess = obj.getBoolean("SUCCESS");
				if (isSuccess) {
					fragment.goodsData = GsonUtils.fromJson(obj.toString(), AuctionGoodsData.class);
					// The root view is shown only when parsing gave a DATA object, so an empty
					// reply keeps the page hidden.
					if (fragment.goodsData != null && fragment.goodsData.DATA != null) {
						fragment.rootView.setVisibility(View.VISIBLE);
						fragment.loadDetailUrl(fragment.goodsData.DATA.auction_goods_details);
					}
				} else {
					if (fragment.getActivity() != null) {
						// optString returns an empty string when MESSAGE is absent.
						ToastUtil.show(fragment.getActivity(), obj.optString("MESSAGE"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
