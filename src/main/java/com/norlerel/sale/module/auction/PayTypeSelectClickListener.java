/*
 * Handles the buttons of PayTypeSelectAc: confirm submits the bid deposit, the address row opens
 * address management or entry, and back returns to AuctionPayAssessAc with the auction details.
 */
package com.norlerel.sale.module.auction;

import android.content.Intent;
import android.view.View;

import com.norlerel.sale.R;
import com.norlerel.sale.module.mycenter.AddAddressAc;
import com.norlerel.sale.module.mycenter.AddressManager;
import com.norlerel.sale.util.ToastUtil;

class PayTypeSelectClickListener implements View.OnClickListener {
    final PayTypeSelectAc activity;

    PayTypeSelectClickListener(PayTypeSelectAc activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_btn:
                // wxCheckBox is the only payment choice checked here; without it only a prompt to
                // choose a payment method is shown.
                if (activity.wxCheckBox.isChecked()) {
                    activity.submitBidDeposit();
                } else {
                    ToastUtil.show(activity, "请先选择支付方式");
                }
                break;
            case R.id.consignee_goto_iv:
            case R.id.address_ueseinfo_lin:
                Intent intent;

                // addressInfo is filled by PayTypeSelectHandler's address response; until then, or
                // with an empty list, the add-address screen opens instead of the manager.
                if (activity.addressInfo != null && activity.addressInfo.DATA != null && activity.addressInfo.DATA.size() > 0) {
                    intent = new Intent(activity, AddressManager.class);
                } else {
                    intent = new Intent(activity, AddAddressAc.class);
                }
                // Both targets get "From" set to "1" and the same request code 1000.
                intent.putExtra("From", "1");
                activity.startActivityForResult(intent, 1000);
                activity.overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);

                break;
            case R.id.back_btn:
                Intent intent2 = new Intent(activity, AuctionPayAssessAc.class);
                intent2.putExtra("Auction_Id", activity.auctionId);
                intent2.putExtra("Auction_Goods_Id", activity.auctionGoodsId);
                intent2.putExtra("Auction_Goods_EndTime", activity.auctionGoodsEndTime);
                intent2.putExtra("Goods_Name", activity.goodsName);
                intent2.putExtra("price_low", activity.priceLow);
                intent2.putExtra("Price", activity.price);
                intent2.putExtra("Bid_Price", activity.bidPrice);
                activity.startActivity(intent2);
                // Finishing after the start replaces this screen rather than leaving it beneath
                // AuctionPayAssessAc.
                activity.finish();
                break;
            default:
                break;
        }
    }
}
