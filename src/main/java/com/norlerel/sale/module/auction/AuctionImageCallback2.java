/*
 * Picasso callback attached to each list image: success does nothing, and a failed load is retried
 * once from a second server path at the adapter's target size.
 */
package com.norlerel.sale.module.auction;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.norlerel.sale.R;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.module.data.AuctionListData;

class AuctionImageCallback2 implements Callback {

	final AuctionListAdapter2 adapter;

	private final AuctionListData.AuctionListInfo goodsInfo;
	private final ImageView imageView;

	AuctionImageCallback2(AuctionListAdapter2 adapter, AuctionListData.AuctionListInfo goodsInfo, ImageView imageView) {
		this.adapter = adapter;
		this.goodsInfo = goodsInfo;
		this.imageView = imageView;
	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void onError() {
		// The retry path is /upload/auction/, while the adapter's first attempt uses
		// /upload/pmGoods/.
		String url = ApiUrls.BASE_URL + "/upload/auction/" + goodsInfo.auction_goods_logo;
		// Invalidating first drops any cached copy of this URL, and skipMemoryCache keeps the
		// retry out of the memory cache.
		Picasso.with(adapter.context).invalidate(url);
		Picasso.with(adapter.context).load(url).resize(adapter.imageWidth, adapter.imageHeight).placeholder(R.drawable.show_m1).config(Bitmap.Config.RGB_565).skipMemoryCache().error(R.drawable.show_m1).centerInside().into(imageView);
	}
}
