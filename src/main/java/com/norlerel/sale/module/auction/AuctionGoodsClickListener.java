/*
 * Routes taps on the goods-detail fragment's bid, call and reminder views to other screens,
 * reading the fragment's goodsData, goodsId and remindData. Every tap first requires goodsData and
 * its DATA to be loaded. Bid and reminder taps then branch on AuctionConstants.sfsConnected: when
 * it is false, the user goes to the login screen and the detail screen is left; when it is true,
 * the bid-payment or reminder screen opens with this item's ids and times.
 */
package com.norlerel.sale.module.auction;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.norlerel.sale.R;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.module.announcement.CallAc;
import com.norlerel.sale.module.mycenter.LoginAc;
import com.norlerel.sale.util.ToastUtil;

class AuctionGoodsClickListener implements View.OnClickListener {

	private final AuctionGoodsFragment fragment;

	AuctionGoodsClickListener(AuctionGoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// This guard runs before the switch, so the call icon also does nothing until data has
		// loaded; the toast is skipped when the fragment has no activity.
		if (fragment.goodsData == null || fragment.goodsData.DATA == null) {
			if (fragment.getActivity() != null) {
				ToastUtil.show(fragment.getActivity(), "数据异常，请刷新重试！");
			}
			return;
		}
		Intent intent;
		switch (v.getId()) {
		case R.id.payassess_prise_tv:// 跳转至出价支付页面
			// A bid additionally needs a non-empty auction_id, because it is the first extra
			// handed to the payment screen.
			if (TextUtils.isEmpty(fragment.goodsData.DATA.auction_id)) {
				if (fragment.getActivity() != null) {
					ToastUtil.show(fragment.getActivity(), "数据异常，请刷新重试！");
				}
				return;
			}
			if (!AuctionConstants.sfsConnected) {// 未登录，则跳至登录界面
				intent = new Intent(fragment.getActivity(), LoginAc.class);
				// Login receives the goods-detail screen's class name plus the fragment's own
				// goodsId rather than DATA.auction_goods_id.
				intent.putExtra("ContextName", "com.norlerel.sale.module.auction.AuctionGoodsAc");
				intent.putExtra("Auction_Goods_Id", fragment.goodsId);
				fragment.startActivity(intent);
				// The detail screen is backed out of right after login starts, so it is not left
				// under the login screen.
				fragment.getActivity().onBackPressed();
			} else {
				intent = new Intent(fragment.getActivity(), AuctionPayAssessAc.class);
				intent.putExtra("Auction_Id", fragment.goodsData.DATA.auction_id);
				intent.putExtra("Auction_Goods_Id", fragment.goodsData.DATA.auction_goods_id);
				intent.putExtra("Auction_Goods_EndTime", fragment.goodsData.DATA.auction_goods_end_time);
				// Name and prices come from fragment getters, not directly from DATA.
				intent.putExtra("Goods_Name", fragment.getGoodsName());
				intent.putExtra("price_low", fragment.getLowPrice());
				intent.putExtra("Price", fragment.getAssessPrice());
				fragment.startActivity(intent);
			}
			break;
		case R.id.call_icon_iv:// 打开电话窗口
			intent = new Intent(fragment.getActivity(), CallAc.class);
			intent.putExtra("Tel", fragment.goodsData.DATA.auction_goods_tel);
			fragment.startActivity(intent);
			break;
		case R.id.set_clocktime_lin:// 设置拍品提醒
			if (!AuctionConstants.sfsConnected) {// 未登录
				intent = new Intent(fragment.getActivity(), LoginAc.class);
				intent.putExtra("ContextName", "com.norlerel.sale.module.auction.AuctionGoodsAc");
				intent.putExtra("Auction_Goods_Id", fragment.goodsId);
				fragment.startActivity(intent);
				fragment.getActivity().onBackPressed();
			} else {
				intent = new Intent(fragment.getActivity(), GoodsTimeSetting.class);
				// Type is sent as an int here, while the list screen's reminder tap sends the
				// string "1".
				intent.putExtra("Type", 1);
				intent.putExtra("AuctionGoodsId", fragment.goodsData.DATA.auction_goods_id);
				intent.putExtra("GoodsStartTime", fragment.goodsData.DATA.auction_goods_start_time);
				intent.putExtra("GoodsEndTime", fragment.goodsData.DATA.auction_goods_end_time);
				intent.putExtra("RemindDataGoods", fragment.remindData);
				fragment.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

}
