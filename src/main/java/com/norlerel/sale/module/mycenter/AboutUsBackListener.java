/*
 * Click listener that forwards any click to the held AboutUsAc's onBackPressed, so a view acts
 * like the back key.
 */
package com.norlerel.sale.module.mycenter;

import android.view.View;

class AboutUsBackListener implements android.view.View.OnClickListener{
	
	final AboutUsAc activity;

	AboutUsBackListener(AboutUsAc activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
	
}
