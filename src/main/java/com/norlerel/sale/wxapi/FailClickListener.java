/*
 * Turns a tap on the failure panel's confirm button into a result intent for the auction goods
 * screen, then closes the payment result activity.
 */
package com.norlerel.sale.wxapi;

import android.content.Intent;
import android.view.View;

import com.norlerel.sale.config.AuctionConstants;

class FailClickListener implements View.OnClickListener {

    private final String message;

    final WXPayEntryActivity activity;


    FailClickListener(WXPayEntryActivity activity, String message){
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent();
        intent.setClassName(activity, AuctionConstants.AUCTION_GOODS_ACTIVITY_CLASS);
        // Brings the waiting screen back to the top so it gets the result in onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // errCode is read from the activity when the button is tapped. It holds the code stored by
        // the latest onResp.
        intent.putExtra("ErrCode", activity.errCode);
        intent.putExtra("ResultStr", message);
        activity.startActivity(intent);
        // Finishing after startActivity removes the result dialog, so back navigation does not
        // return to it.
        activity.finish();
    }
}
