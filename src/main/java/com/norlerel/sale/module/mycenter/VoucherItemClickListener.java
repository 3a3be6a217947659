/*
 * Opens VoucherDetailAc for the tapped voucher, passing t_user_vouchers_id as "VouchersID" and
 * STATE as "VoucherState", then plays the slide-in transition.
 */
package com.norlerel.sale.module.mycenter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norlerel.sale.R;
import com.norlerel.sale.module.data.VoucherData;

class VoucherItemClickListener implements AdapterView.OnItemClickListener {
    VoucherItemClickListener(VoucherAc v) {
        activity = v;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // The row comes through the list's adapter, so every item there must be a VoucherInfo, or
        // this cast throws.
        VoucherData.VoucherInfo voucher = (VoucherData.VoucherInfo) adapterview.getItemAtPosition(i);
        Intent intent = new Intent(activity, VoucherDetailAc.class);
        intent.putExtra("VouchersID", voucher.t_user_vouchers_id);
        intent.putExtra("VoucherState", voucher.STATE);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
    }

    final VoucherAc activity;
}
