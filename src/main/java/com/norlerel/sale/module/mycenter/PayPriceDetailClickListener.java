/*
 * Click listener for the payment detail screen; only the title's back button does anything, and
 * every other view is ignored.
 */
package com.norlerel.sale.module.mycenter;

import android.view.View;

import com.norlerel.sale.R;

/**
 * 缴费明细监听器
 */
class PayPriceDetailClickListener implements View.OnClickListener {

	final PayPriceDetailAc activity;

	PayPriceDetailClickListener(PayPriceDetailAc activity) {
		this.activity = activity;
	}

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
