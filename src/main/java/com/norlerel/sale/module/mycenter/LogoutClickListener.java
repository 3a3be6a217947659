/*
 * Logs out from the settings screen: it clears the login info first, then backs out of the screen
 * and starts SaleAc.
 */
package com.norlerel.sale.module.mycenter;

import android.content.Intent;
import android.view.View;

import com.norlerel.sale.SaleAc;

class LogoutClickListener implements View.OnClickListener {

    final SetAc activity;

    LogoutClickListener(SetAc activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.clearLoginInfo();
        activity.onBackPressed();
        Intent intent = new Intent(activity, SaleAc.class);
        activity.startActivity(intent);
    }
}
