/*
 * Displays the bundled user agreement file from the app's assets in a WebView, with JavaScript
 * off, UTF-8 as the default encoding and zoom disabled. The title bar's left icon is wired to a
 * back listener and the right icon is hidden. The activity adds itself to BaseApplication on
 * creation and removes itself on destroy.
 */
package com.norlerel.sale.module.mycenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.util.InputMethodUtils;

//协议
public class AgreeMentAc extends Activity {

	private WebView webView;
	private ImageView leftIcon, rightIcon;
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.auc_agreements);
		InputMethodUtils.setAdjustResizeMode(this);
		initTitleBar();
		initWebView();
	}

	private void initTitleBar() {
		leftIcon = (ImageView) findViewById(R.id.title_left_iv);
		rightIcon = (ImageView) findViewById(R.id.title_right_iv);
		titleText = (TextView) findViewById(R.id.title_mid_tv);
		titleText.setText("拍卖宝用户协议");
		rightIcon.setVisibility(View.GONE);
		leftIcon.setOnClickListener(new AgreeMentBackClickListener(this));
	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.myWebView);
		webView.getSettings().setJavaScriptEnabled(false);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setSupportZoom(false);
		// The page is a local asset, so it shows without any network access.
		webView.loadUrl("file:///android_asset/user_agreement.html");
	}

	@Override
	public void onBackPressed() {
		this.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().removeActivity(this);
	}
}
