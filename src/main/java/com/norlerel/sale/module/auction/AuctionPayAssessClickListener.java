/*
 * Handles the bid-price dialog's cancel and confirm buttons. Confirm parses the typed price and
 * compares it with the activity's lowPriceValue. A lower price shows toastTv and starts a
 * HideProgressThread, which hides it again through the activity's handler one second later.
 * Otherwise the pay-type screen opens with the auction data and the bid, and this dialog closes.
 */
package com.norlerel.sale.module.auction;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.norlerel.sale.R;

/**
 * 点击事件
 */
class AuctionPayAssessClickListener implements View.OnClickListener {

	final AuctionPayAssessAc activity;

	AuctionPayAssessClickListener(AuctionPayAssessAc activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.auction_payassess_cancel_tv:// 关闭
			activity.finish();
			activity.overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
			break;
		case R.id.auction_payassess_sure_tv:// 确认
			// An empty field does nothing until a price is typed.
			if (TextUtils.isEmpty(activity.priceEt.getText().toString())) {
				return;
			}
			// parseInt needs the text to be a whole number within int range.
			activity.priceValue = Integer.parseInt(activity.priceEt.getText().toString());
			// With lowPriceValue 500, typing 300 shows the warning, while typing 500 or more
			// proceeds.
			if (activity.priceValue < activity.lowPriceValue) {// 出价低于底价
				activity.toastTv.setVisibility(View.VISIBLE);
				new HideProgressThread(this).start();
			} else {
				intent = new Intent(activity, PayTypeSelectAc.class);
				intent.putExtra("Auction_Id", activity.auctionId);
				intent.putExtra("Auction_Goods_Id", activity.goodsId);
				intent.putExtra("Assess_Price", activity.price);
				intent.putExtra("Auction_Goods_EndTime", activity.endTime);
				// The bid travels as a string, built from the parsed int.
				intent.putExtra("Bid_Price", activity.priceValue + "");
				intent.putExtra("Goods_Name", activity.goodsName);
				intent.putExtra("price_low", activity.lowPrice);// 低价
				intent.putExtra("Price", activity.price);
				activity.startActivity(intent);
				// Finishing means back from the pay-type screen skips this dialog.
				activity.finish();
			}
			break;
		default:
			break;
		}

	}
}
