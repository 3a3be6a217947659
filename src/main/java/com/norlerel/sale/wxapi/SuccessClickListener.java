/*
 * Mirrors FailClickListener for the success panel. A tap sends the error code and outcome text to
 * the auction goods screen and closes the payment result activity.
 */
package com.norlerel.sale.wxapi;

import android.content.Intent;
import android.view.View;

import com.norlerel.sale.config.AuctionConstants;

class SuccessClickListener implements View.OnClickListener {

    private final String message;
    final WXPayEntryActivity activity;

    SuccessClickListener(WXPayEntryActivity activity, String message){
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClassName(activity, AuctionConstants.AUCTION_GOODS_ACTIVITY_CLASS);
        // Brings the waiting screen back to the top so it gets the result in onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The value is read when the button is tapped, so it is whatever onResp last stored,
        // normally 0 on this path.
        intent.putExtra("ErrCode", activity.errCode);
        intent.putExtra("ResultStr", message);
        activity.startActivity(intent);
        activity.finish();
    }
}
