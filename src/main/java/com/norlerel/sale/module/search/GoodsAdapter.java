/*
 * Binds auction goods to grid cells showing name, low price, a coloured state label and the first
 * logo image. setGoods stores the caller's list itself rather than copying it, and a null list
 * shows as empty. The image target size is fixed once in the constructor and reused for every
 * Picasso request.
 */
package com.norlerel.sale.module.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norlerel.sale.R;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.module.data.MsgData.AuctionGoodData;
import com.norlerel.sale.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends BaseAdapter {

	private List<AuctionGoodData> goods;
	private Context context;

	private Bitmap placeholderBitmap;

	private int itemWidth;
	private int itemHeight;

	public void setGoods(List<AuctionGoodData> goods) {
		this.goods = goods;
	}

	public GoodsAdapter(Context context) {
		this.context = context;
		this.goods = new ArrayList<AuctionGoodData>();

		itemWidth = DateUtil.dip2px(context, 150.0F);
		// Example: if dip2px returns 450, the target is 450 by (int)(450 × 225 / 300) = 337, a 4:3
		// shape.
		itemHeight = (int) (itemWidth * 225.0F / 300.0F);

	}

	@Override
	public int getCount() {
		// Guards against a null list, which setGoods accepts; SearchAc.showResults passes the
		// server's goods list, which may be null when only announcements came back.
		return goods == null ? 0 : goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		GoodsViewHolder holder;
		if (view == null) {
			holder = new GoodsViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.goods_notify_item, null);
			holder.goodsNameText = (TextView) view
					.findViewById(R.id.goods_name_tv);
			holder.stateText = (TextView) view.findViewById(R.id.state_tv);
			holder.priceText = (TextView) view.findViewById(R.id.price_tv);
			holder.goodsImage = (ImageView) view.findViewById(R.id.goods_iv);
			view.setTag(holder);
		} else {
			holder = (GoodsViewHolder) view.getTag();
		}
		AuctionGoodData entity = goods.get(position);
		holder.goodsNameText.setText(entity.auction_goods_name);
		holder.priceText.setText(entity.auction_goods_low_price);
		// States "0", "1" and "2" map to not started, in progress and ended, each with its own
		// colour; only these three codes set the label.
		if (!TextUtils.isEmpty(entity.auction_goods_state)) {
			if (entity.auction_goods_state.equals("0")) {
				holder.stateText.setTextColor(context.getResources().getColor(
						R.color.color_announcement_green));
				holder.stateText.setText("未开始");
			} else if (entity.auction_goods_state.equals("1")) {
				holder.stateText.setTextColor(context.getResources().getColor(
						R.color.color_announcement_red));
				holder.stateText.setText("进行中");
			} else if (entity.auction_goods_state.equals("2")) {
				holder.stateText.setTextColor(context.getResources().getColor(
						R.color.color_44));
				holder.stateText.setText("已结束");
			}
		}

		// Each bind cancels the recycled cell's earlier request and shows the default image before
		// a new load starts, so a late reply for an old row cannot land here.
		Picasso.with(context).cancelRequest(holder.goodsImage);
		holder.goodsImage.setImageResource(R.drawable.default_goods_bg);
		if (!TextUtils.isEmpty(entity.auction_goods_logo)) {
			// The logo field is a comma-separated list and only the first entry is loaded, e.g.
			// "a.jpg,b.jpg" loads pmGoods/a.jpg; a value of only commas splits to an empty array,
			// which the length check skips.
			String[] logourls = entity.auction_goods_logo.split(",");
			if (logourls != null && logourls.length > 0) {
				String url = ApiUrls.BASE_URL + "/upload/pmGoods/"
						+ logourls[0];
				Picasso.with(context).load(url)
						.placeholder(R.drawable.default_goods_bg)
						.resize(itemWidth, itemHeight)
						.error(R.drawable.default_goods_bg).centerCrop()
						.into(holder.goodsImage);
			}
		}

		return view;
	}

	class GoodsViewHolder {
		private TextView goodsNameText;
		private TextView stateText;
		private TextView priceText;
		private ImageView goodsImage;
	}

}
