/*
 * Backs an AdapterView with auction goods rows. Each row shows the name, the low price, a coloured
 * state label and a thumbnail. `setGoods` swaps in the backing list, and `getView` reuses recycled
 * rows through a ViewHolder kept in the row's tag. Thumbnails are loaded by Picasso at a fixed
 * pixel size worked out once in the constructor. `setGoods` does not call notifyDataSetChanged, so
 * the caller must refresh the view.
 */
package com.norlerel.sale.module.goodsnotice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norlerel.sale.R;
import com.norlerel.sale.util.DateUtil;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.module.data.GoodsAuctionData;

import java.util.ArrayList;
import java.util.List;

public class GoodsAuctionAdapter extends BaseAdapter {

	/**
	 * Replaced wholesale by `setGoods`. `getCount` treats null as an empty list.
	 */
	private List<GoodsAuctionData.GoodsAuctionDataDetail> goodsList;
	private Context context;
	
	/**
	 * Target pixel size handed to Picasso's resize, so decoded bitmaps fit the thumbnail instead
	 * of using full-size images.
	 */
	private int itemWidth;
	private int itemHeight;
	private Bitmap placeholderBitmap;
	
	/**
	 * Keeps the list reference it is given rather than copying it, so later changes to that list
	 * show up in the rows.
	 */
	public void setGoods(List<GoodsAuctionData.GoodsAuctionDataDetail> goodsData) {
		this.goodsList = goodsData;
	}
	
	public GoodsAuctionAdapter(Context context) {
		this.context = context;
		goodsList = new ArrayList<>();
		// Height follows the 300:225 ratio with truncation. A width of 300 gives 225, and a width
		// of 201 gives 150.75, stored as 150.
		itemWidth =  DateUtil.dip2px(context, 150.0f);
		// 高度按 300:225 的宽高比计算
		itemHeight = (int)(itemWidth * 225.000f / 300.000f);
	}

	@Override
	public int getCount() {
		return goodsList == null ? 0 :goodsList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return goodsList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The row position doubles as its id, so ids are not stable when the list changes.
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ViewHolder holder = null;
		// A null convertView means a fresh row: inflate it and cache its child views in a holder.
		// Otherwise the holder is read back from the tag.
		if (arg1 == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the layout's own root layout params are not applied
			// against the list.
			arg1 = LayoutInflater.from(context).inflate(R.layout.goods_notify_item, null);
			holder.nameText = (TextView) arg1.findViewById(R.id.goods_name_tv);
			holder.stateText = (TextView) arg1.findViewById(R.id.state_tv);
			holder.priceText = (TextView) arg1.findViewById(R.id.price_tv);
			holder.imageView = (ImageView) arg1.findViewById(R.id.goods_iv);
			arg1.setTag(holder);
		}else {
			holder = (ViewHolder) arg1.getTag();
		}
		GoodsAuctionData.GoodsAuctionDataDetail item = goodsList.get(arg0);
		
		holder.nameText.setText(item.auction_goods_name);
		holder.priceText.setText(item.auction_goods_low_price);
		// A `remind_state` of "1" colours the name red-orange. Any other value, including null,
		// sets grey, which also resets a recycled row.
		if(!TextUtils.isEmpty(item.remind_state) && "1".equals(item.remind_state)) {
			holder.nameText.setTextColor(Color.parseColor("#f55533"));
		}else {
			holder.nameText.setTextColor(Color.parseColor("#444444"));
		}

		// State "0" shows blue "not started" and "1" shows red-orange "in progress". Anything
		// else, including null, falls to grey "ended".
		if ("0".equals(item.auction_goods_state)) {
			holder.stateText.setText("未开始");
			holder.stateText.setTextColor(Color.parseColor("#499fff"));
		} else if("1".equals(item.auction_goods_state)){
			holder.stateText.setTextColor(Color.parseColor("#f55533"));
			holder.stateText.setText("进行中");
		}else {
			holder.stateText.setTextColor(Color.parseColor("#444444"));
			holder.stateText.setText("已结束");
		}
		
		// 加载图片
		Picasso.with(context).cancelRequest(holder.imageView);
		// The preceding cancelRequest stops an older load from landing in this recycled row. The
		// default image then clears the previous goods' picture before any new load.
		holder.imageView.setImageResource(R.drawable.default_goods_bg);
		if(!TextUtils.isEmpty(item.auction_goods_logo)) {
			// The logo field holds comma-separated file names, and only the first is used.
			// "a.jpg,b.jpg" loads BASE_URL + "/upload/pmGoods/a.jpg".
			String[] imgurls = item.auction_goods_logo.split(",");
			if(imgurls != null && imgurls.length > 0) {
				String imgUrl = ApiUrls.BASE_URL+"/upload/pmGoods/"+ imgurls [0];
				Picasso.with(context)
				.load(imgUrl)
				.placeholder(R.drawable.default_goods_bg)
				.resize(itemWidth, itemHeight)
				.error(R.drawable.default_goods_bg)
				.centerCrop()
				.into(holder.imageView);
			}
		}
		
		return arg1;
	}
	
	/**
	 * Holds the row's child views so `findViewById` runs only when a row is first inflated.
	 */
	class ViewHolder {
		private TextView nameText;
		private TextView stateText;
		private TextView priceText;
		private ImageView imageView;
	}

}
