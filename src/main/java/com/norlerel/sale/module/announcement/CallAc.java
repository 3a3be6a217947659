/*
 * Shows up to three phone numbers from the "Tel" extra as tappable rows, splitting the string on
 * commas. Each row has its own DialClickListener, which reads that row's text, opens the dialer
 * with it and closes this screen.
 */
package com.norlerel.sale.module.announcement;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.util.InputMethodUtils;

public class CallAc extends Activity{
	
	private LinearLayout container;
	private String tel;
	private DialClickListener listener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auc_call);
		BaseApplication.getInstance().addActivity(this);
		InputMethodUtils.setAdjustResizeMode(this);
		initViews();
		loadPhoneNumbers();
	}
	
	/**
	 * An empty extra becomes "1", which is shorter than 6 characters and is therefore replaced by
	 * the fixed default number, so an empty input always ends up as that default.
	 */
	private void loadPhoneNumbers(){
		tel=this.getIntent().getStringExtra("Tel");
		if(TextUtils.isEmpty(tel)){
			tel="1";
		}
		if(tel.length()<6){
			tel="0755-00000000";
		}
		String[] telArr=tel.split(",");
		// Caps the rows at three; "111111,222222,333333,444444" shows only the first three
		// numbers.
		int realLen=telArr.length>3?3:telArr.length;
		for(int i=0;i<realLen;i++){
			TextView dailView=new TextView(this);
	    	LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    	lp.setMargins(0,getResources().getDimensionPixelSize(R.dimen.y6), 0, 0);
			dailView.setLayoutParams(lp);
			dailView.setText(telArr[i]);
			dailView.setTextColor(Color.parseColor("#0d6ee5"));
			dailView.setBackgroundColor(Color.parseColor("#eeeeee"));
			dailView.setTextSize(17);
			dailView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.y6), 0, getResources().getDimensionPixelSize(R.dimen.y6));
			dailView.setGravity(Gravity.CENTER);
			// The field is overwritten on every pass, but each row keeps the listener instance it
			// was given.
			listener=new DialClickListener(dailView);
			dailView.setOnClickListener(listener);//电话拨号
			container.addView(dailView);
		}
	}
	
	private void initViews() {
		container=(LinearLayout)findViewById(R.id.lin);
		findViewById(R.id.cancel_tv).setOnClickListener(new CallClickListener(this));
	}
	
	@Override
	public void onBackPressed() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().removeActivity(this);
	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in but does not place the call; the
	 * screen then closes through onBackPressed so it uses the same slide animation.
	 */
	class DialClickListener implements View.OnClickListener{
		private TextView textView;

		public DialClickListener(TextView textView) {
			this.textView = textView;
		}

		@Override
		public void onClick(View v) {
			String phoneNumber = textView.getText().toString();
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			CallAc.this.onBackPressed();
		}
	}

}
