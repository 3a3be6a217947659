/*
 * Fills auction-list rows from a list of AuctionListInfo it holds by reference, recycling row
 * views through a tagged view holder. Each row's count and status views are set from
 * auction_goods_state, and its image is loaded by Picasso with an AuctionImageCallback2 that
 * retries another path on failure. The callback reads context, imageWidth and imageHeight, which
 * is why those fields are package-visible.
 */
package com.norlerel.sale.module.auction;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norlerel.sale.R;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.module.data.AuctionListData;
import com.norlerel.sale.util.DateUtil;

import java.util.List;

public class AuctionListAdapter2 extends BaseAdapter {

	private Bitmap placeholderBitmap;
	/**
	 * Pixel size for every list image, fixed at construction from the context's density.
	 */
	int imageWidth;
	int imageHeight;
	/**
	 * Kept by reference, so changes made to the caller's list show up here and the reverse.
	 */
	private List<AuctionListData.AuctionListInfo> goods;
	Context context;

	public AuctionListAdapter2(Context context, List<AuctionListData.AuctionListInfo> goods) {
		this.context = context;
		this.goods = goods;
		imageWidth = DateUtil.dip2px(context, 100f);
		// Height is three quarters of width: 100dp at density 2 gives 200 px wide and 150 px high.
		imageHeight = (int) (imageWidth * 3f / 4f);
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Cached child views of one row, stored as the row view's tag so findViewById runs only when a
	 * row is inflated.
	 */
	class AuctionListViewHolder {
		ImageView goodsImage;
		TextView nameTv;
		TextView lowPriceTv;
		TextView manyPersonTv;
		TextView stateTv;
		TextView bidTv;
		LinearLayout countLayout;
	}

	/**
	 * 设置数据
	 * 
	 * @param listData
	 */
	public void setData(List<AuctionListData.AuctionListInfo> listData) {
		// Only swaps the reference; the caller must notify the adapter for the list to redraw.
		goods = listData;
	}

	/**
	 * 清除数据
	 */
	public void clear() {
		if (goods != null) {
			// Empties the list in place, which also empties the caller's list, since both hold the
			// same object.
			goods.clear();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AuctionListViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means the item layout's own root layout parameters are
			// not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.auc_auctioninfo_item, null);
			holder = new AuctionListViewHolder();
			holder.goodsImage = (ImageView) convertView.findViewById(R.id.auctioninfo_goods_iv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.auctioninfo_name_tv);
			holder.lowPriceTv = (TextView) convertView.findViewById(R.id.auctioninfo_lowprise_tv);
			holder.manyPersonTv = (TextView) convertView.findViewById(R.id.auctioninfo_manyperson_tv);
			holder.stateTv = (TextView) convertView.findViewById(R.id.auctioninfo_state_tv);
			holder.bidTv = (TextView) convertView.findViewById(R.id.tv);
			holder.countLayout = (LinearLayout) convertView.findViewById(R.id.count_lin);
			convertView.setTag(holder);
		} else {
			holder = (AuctionListViewHolder) convertView.getTag();
		}
		final AuctionListData.AuctionListInfo goodsAuction = goods.get(position);
		// 复用的视图可能被隐藏过，先恢复显示
		holder.countLayout.setVisibility(View.VISIBLE);
		holder.bidTv.setVisibility(View.VISIBLE);
		// 显示状态
		if ("0".equals(goodsAuction.auction_goods_state)) {// 未开始
			holder.countLayout.setVisibility(View.GONE);
			holder.stateTv.setText("未开始");
		} else if ("1".equals(goodsAuction.auction_goods_state)) {// 进行中
			// While in progress, the count is shown as a bare number in red, with "0" standing in
			// for an empty count.
			holder.manyPersonTv.setText(zeroIfEmpty(goodsAuction.count));
			holder.manyPersonTv.setTextColor(Color.parseColor("#f55533"));
			holder.stateTv.setText("进行中");
		} else if ("2".equals(goodsAuction.auction_goods_state)) {
			holder.manyPersonTv.setText(zeroIfEmpty(goodsAuction.count) + "次投标");
			holder.manyPersonTv.setTextColor(Color.parseColor("#444444"));
			holder.bidTv.setVisibility(View.GONE);
			holder.stateTv.setText("中标价:" + goodsAuction.done_price + "元");
		} else {
			holder.stateTv.setText("流拍");
			holder.manyPersonTv.setTextColor(Color.parseColor("#444444"));
			holder.bidTv.setVisibility(View.GONE);
			holder.manyPersonTv.setText(zeroIfEmpty(goodsAuction.count) + "次投标");
		}
		// 加载图片
		ImageView goodsImage = holder.goodsImage;
		// A new callback per bind ties the retry to this row's item and its current image view.
		AuctionImageCallback2 callback = new AuctionImageCallback2(this, goodsAuction, goodsImage);
		if (!TextUtils.isEmpty(goodsAuction.auction_goods_logo)) {
			String url = ApiUrls.BASE_URL + "/upload/pmGoods/" + goodsAuction.auction_goods_logo;
			Picasso.with(context).load(url).placeholder(R.drawable.auction_list_bg).centerCrop().resize(imageWidth, imageHeight).config(Bitmap.Config.RGB_565).error(R.drawable.auction_list_bg).into(holder.goodsImage, callback);
		} else {
			// Cancelling any pending load keeps an earlier request for a recycled view from
			// replacing the placeholder.
			Picasso.with(context).cancelRequest(holder.goodsImage);
			holder.goodsImage.setImageResource(R.drawable.auction_list_bg);
		}
		holder.nameTv.setText(goodsAuction.auction_goods_name);
		holder.lowPriceTv.setText("底价:" + goodsAuction.auction_goods_low_price + "元");
		return convertView;
	}

	/**
	 * Maps null or "" to "0" so counts never show blank; any other text, numeric or not, passes
	 * through unchanged.
	 */
	private String zeroIfEmpty(String cash) {
		if (TextUtils.isEmpty(cash)) {
			return "0";
		}
		return cash;
	}

}
