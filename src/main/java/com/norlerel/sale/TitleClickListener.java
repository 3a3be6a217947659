/*
 * Handles clicks in SaleAc's title bar. The message item opens reminders once the user is logged
 * in, and the right icon opens search. Every click, matched or not, ends with the slide
 * transition.
 */
package com.norlerel.sale;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.module.mycenter.LoginAc;
import com.norlerel.sale.module.remind.RemindAc;
import com.norlerel.sale.module.search.SearchAc;

class TitleClickListener implements View.OnClickListener {
    private final SaleAc sale;

    TitleClickListener(SaleAc sale) {
        this.sale = sale;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msg_lin:
                // Passes null as the layout. When tryAutoLoginForLayout returns true, this
                // listener starts nothing.
                if (!sale.tryAutoLoginForLayout("com.norlerel.sale.module.remind.RemindAc", null)) {
                    // Logged out means sfsConnected is false or pushAlias is empty, so LoginAc is
                    // told to continue to RemindAc.
                    if (!AuctionConstants.sfsConnected || TextUtils.isEmpty(AuctionConstants.pushAlias)) {
                        Intent remindIntent = new Intent(sale, LoginAc.class);
                        remindIntent.putExtra("ContextName", "com.norlerel.sale.module.remind.RemindAc");
                        sale.startActivity(remindIntent);
                    } else {
                        // When logged in, firstRun is set on SaleAc and the current goods badge
                        // text travels to RemindAc as COUNT.
                        sale.firstRun = true;
                        Intent remindIntent = new Intent(sale, RemindAc.class);
                        String count = sale.goodsCountText.getText().toString();
                        remindIntent.putExtra("COUNT", count);
                        sale.startActivity(remindIntent);
                    }

                }
                break;
            case R.id.title_right_iv:
                Intent searchIntent = new Intent(sale, SearchAc.class);
                sale.startActivity(searchIntent);
                break;
        }

        sale.overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
    }
}
