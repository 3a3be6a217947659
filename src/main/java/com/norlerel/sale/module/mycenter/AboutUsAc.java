/*
 * Shows a static about screen with a title bar, registering itself with the application's activity
 * list on create and removing itself on destroy.
 */
package com.norlerel.sale.module.mycenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.util.InputMethodUtils;

public class AboutUsAc extends Activity{

	private ImageView backButton;
	private ImageView rightIcon;
	private TextView titleText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auc_aboutus);	
		 BaseApplication.getInstance().addActivity(this);
		 InputMethodUtils.setAdjustResizeMode(this);
		 initViews();
	}

	private void initViews() {
		backButton = (ImageView)findViewById(R.id.title_left_iv);
		rightIcon = (ImageView)findViewById(R.id.title_right_iv);
		titleText = (TextView)findViewById(R.id.title_mid_tv);
		titleText .setText(getResources().getString(R.string.about_us));
		// Only the back icon is used on this screen, so the right title icon is hidden.
		rightIcon.setVisibility(View.GONE);
		backButton.setOnClickListener(new AboutUsBackListener(this));
	}
	
	@Override
	public void onBackPressed() {
		finish();
		// Called right after finish so the screen closes with the slide animations instead of the
		// default transition.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 BaseApplication.getInstance().removeActivity(this);
	}
}
