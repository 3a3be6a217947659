/*
 * Handles clicks on the pay-other-price screen: going back, confirming payment, which needs an
 * address first, and opening the address manager to pick one.
 */
package com.norlerel.sale.module.mycenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.norlerel.sale.R;
import com.norlerel.sale.util.ToastUtil;

class PayOtherPriceClickListener implements View.OnClickListener {

	final PayOtherPriceAc activity;

	PayOtherPriceClickListener(PayOtherPriceAc activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_iv:
			activity.onBackPressed();
			break;
		case R.id.sure_btn:
			if (TextUtils.isEmpty(activity.addressId)) {
				ToastUtil.show(activity, "请填写收货地址");
				return;
			}
			activity.requestPay();
			break;
		case R.id.address_lin:
			final Intent intent = new Intent(activity, AddressManager.class);
			// From is set to "1" and the chosen address comes back to the activity under request
			// code 1000.
			intent.putExtra("From", "1");
			activity.startActivityForResult(intent, 1000);
			activity.overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
			break;
		}
	}
}
