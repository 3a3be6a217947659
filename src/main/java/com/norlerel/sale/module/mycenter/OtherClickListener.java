/*
 * Handles only the title back icon, which closes the OtherAc screen; any other view id falls
 * through to the empty default.
 */
package com.norlerel.sale.module.mycenter;

import android.view.View;

import com.norlerel.sale.R;

class OtherClickListener implements View.OnClickListener {
    final OtherAc activity;

    OtherClickListener(OtherAc activity) {
        this.activity = activity;
    }

    /**
     * 事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                activity.onBackPressed();
                break;
            default:
                break;
        }
    }
}
