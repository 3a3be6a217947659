/*
 * Applies server replies to the MoreAucAc goods list. Each message's obj is a RequestResult. Its
 * data is parsed as JSON and then mapped with GsonUtils, and the result is stored in the
 * activity's fields (msgData, msgGoods, auctionData, goods). The adapter is then given the list
 * and told to redraw. Codes other than REQUEST_CODE_18 and REQUEST_CODE_34 are ignored.
 */
package com.norlerel.sale.module.goodsnotice;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.norlerel.sale.R;
import com.norlerel.sale.util.GsonUtils;
import com.norlerel.sale.module.data.GoodsAuctionData;
import com.norlerel.sale.module.data.MsgData;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager.RequestResult;
import com.norlerel.sale.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handle messages
 *
 */
class MoreAucHandler extends Handler{
	final MoreAucAc activity;
	
	MoreAucHandler(final MoreAucAc activity){
		this.activity = activity;
	}
	/**
	 * REQUEST_CODE_18 refills activity.goods with the message goods. REQUEST_CODE_34 replaces
	 * activity.goods with DATA. A failed request of either kind only shows a toast and leaves the
	 * list as it was.
	 */
	@Override
	public void handleMessage(Message msg) {
		if(msg.what==RequestCodes.REQUEST_CODE_18){
			RequestResult result=(RequestResult) msg.obj;
			if(result.success==true){
				JSONObject jsonObject=null;
				try {
					// Malformed data throws a JSONException here. It is only printed, and goods
					// has not yet been cleared, so the list stays as it was.
					jsonObject=new JSONObject(result.data.toString());
					activity.msgData=GsonUtils.fromJson(jsonObject.toString(),MsgData.class);
					// A successful reply with no msgData or no AuctionGoodData skips this block,
					// so no toast is shown and the list is not changed.
					if(activity.msgData!=null && activity.msgData.AuctionGoodData!=null){
						activity.msgGoods=activity.msgData.AuctionGoodData;
						
						// Each message item is copied field by field into a new
						// GoodsAuctionDataDetail so the adapter holds one element type. The list is
						// rebuilt from each reply, as onResume searches again.
						activity.goods.clear();
						for(int i=0;i<activity.msgGoods.size();i++){
							GoodsAuctionData data=new GoodsAuctionData();
							GoodsAuctionData.GoodsAuctionDataDetail detail=data.new GoodsAuctionDataDetail();
							detail.auction_goods_low_price=activity.msgGoods.get(i).auction_goods_low_price;
							detail.auction_goods_logo=activity.msgGoods.get(i).auction_goods_logo;
							detail.auction_goods_id=activity.msgGoods.get(i).auction_goods_id;
							detail.auction_goods_name=activity.msgGoods.get(i).auction_goods_name;
							detail.auction_goods_state=activity.msgGoods.get(i).auction_goods_state;
							activity.goods.add(detail);
						}
						activity.adapter.setItems(activity.goods);
						activity.adapter.notifyDataSetChanged();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				ToastUtil.show(activity, activity.getResources().getString(R.string.notconnection));
			}
		}else if(msg.what==RequestCodes.REQUEST_CODE_34){
			RequestResult result=(RequestResult) msg.obj;
			if(result.success==true){
				JSONObject jsonObject=null;
				try {
					jsonObject=new JSONObject(result.data.toString());
					activity.auctionData=GsonUtils.fromJson(jsonObject.toString(),GoodsAuctionData.class);
					// The empty view is shown only when the reply has no DATA and the adapter
					// already holds nothing. With no DATA but existing rows, the empty view is
					// hidden and the old rows stay.
					if((activity.auctionData==null || activity.auctionData.DATA==null) &&activity.adapter.getCount()==0){
						activity.emptyView.setVisibility(View.VISIBLE);
					}else{
						activity.emptyView.setVisibility(View.GONE);
						if(activity.auctionData!=null && activity.auctionData.DATA!=null){
							// The parsed DATA list itself becomes activity.goods, so a later
							// REQUEST_CODE_18 reply clears and refills this same list object.
							activity.goods = activity.auctionData.DATA;
							activity.adapter.setItems(activity.goods);
							activity.adapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				ToastUtil.show(activity, activity.getResources().getString(R.string.notconnection));
			}
		}
	}
}
