/*
 * Shows a server page in a WebView and takes over every link tapped inside it. The relative path
 * comes from the "Path" intent extra and is appended to ApiUrls.BASE_URL. Each tapped link goes
 * one of three ways: file-like URLs are downloaded through DownloadTask, "tel:" links open CallAc
 * with the number, and anything else is sent out as an ACTION_VIEW intent. The WebView itself
 * never follows a link. The activity adds itself to BaseApplication in onCreate and removes itself
 * in onDestroy.
 */
package com.norlerel.sale.module.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.util.ToastUtil;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.module.announcement.CallAc;
import com.norlerel.sale.util.DownloadTask;
import com.norlerel.sale.util.DateUtil;
import com.norlerel.sale.util.InputMethodUtils;

import java.lang.reflect.Field;

public class AdviceAc extends Activity {

	private String path;
	private WebView webView;
	private ImageView leftIcon, rightIcon;
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auc_agreements);
		BaseApplication.getInstance().addActivity(this);
		InputMethodUtils.setAdjustResizeMode(this);
		path = getIntent().getStringExtra("Path");
		initTitleBar();
		initWebView();
		// Must run after initWebView, because loadPath uses the webView field that initWebView
		// assigns.
		loadPath(path);
	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.myWebView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		setZoomControlGone(webView);
		webView.requestFocus();
	}

	private void initTitleBar() {
		leftIcon = (ImageView) findViewById(R.id.title_left_iv);
		rightIcon = (ImageView) findViewById(R.id.title_right_iv);
		titleText = (TextView) findViewById(R.id.title_mid_tv);
		titleText.setText("拍卖宝");
		rightIcon.setVisibility(View.GONE);
		leftIcon.setOnClickListener(new AdviceBackClickListener(this));
	}

	private void loadPath(String path) {
		// An empty or missing path loads nothing and installs no WebViewClient, so the screen
		// stays blank.
		if (!TextUtils.isEmpty(path)) {
			webView.loadUrl(ApiUrls.BASE_URL + "/" + path);
			// The client only changes how later link taps are handled, so setting it after loadUrl
			// still covers every tap the user makes.
			webView.setWebViewClient(new UrlOverrideClient());
		}
	}

	private class UrlOverrideClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The file check runs first, so a URL that has a listed suffix and also contains
			// "tel:" is downloaded rather than dialled.
			if (isDownloadableFile(url)) {
				if (!Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED)) {
					ToastUtil.show(AdviceAc.this,"无SD卡！");
					// Consumes the tap without downloading when external storage is not mounted.
					return true;
				}
				DownloadTask downloadTask = new DownloadTask(AdviceAc.this);
				downloadTask.execute(url);
			} else if (url.contains("tel:")) {
				Intent intent = new Intent(AdviceAc.this, CallAc.class);
				// Keeps the text after the first "tel:", so "tel:4001234567" gives "4001234567".
				String tel = url.split("tel:")[1];
				intent.putExtra("Tel", tel);
				startActivity(intent);
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			}
			// Returning true in every branch means the WebView never navigates on its own.
			return true;
		}
	}

	/**
	 * On API 11 and later the zoom buttons are hidden through settings while pinch zoom stays on.
	 * Older versions use reflection to swap the private controller field for one whose controls
	 * are GONE. A reflection failure is printed and the default controls remain.
	 */
	public void setZoomControlGone(View view) {
		Field field;
		if (DateUtil.getSdkVersion() >= 11) {
			webView.getSettings().setDisplayZoomControls(false);
		} else {
			try {
				field = WebView.class.getDeclaredField("mZoomButtonsController");
				field.setAccessible(true);
				ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
						view);
				mZoomButtonsController.getZoomControls().setVisibility(
						View.GONE);
				try {
					field.set(view, mZoomButtonsController);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Uses the last path segment, so the query string is ignored, and tests the text after its
	 * last dot. For example "a/report.docx?x=1" gives "docx", which contains "doc", so the result
	 * is true. "page.html" gives false. "x.tar.gz" ends in "z", so the result is true. An empty
	 * URL, or a segment with no dot, gives false.
	 */
	public boolean isDownloadableFile(String url) {
		String name = TextUtils.isEmpty(url) ? null : Uri.parse(url)
				.getLastPathSegment();
		if (!TextUtils.isEmpty(name) && name.contains(".")) {
			String suffix = name.substring(name.lastIndexOf(".") + 1, name
					.length());
			if (suffix.contains("doc") || suffix.contains("ppt")
					|| suffix.contains("xls") || suffix.contains("pdf")
					|| suffix.contains("m4a") || suffix.contains("mp3")
					|| suffix.contains("mid") || suffix.contains("xmf")
					|| suffix.contains("ogg") || suffix.contains("wav")
					|| suffix.contains("3gp") || suffix.contains("mp4")
					|| suffix.contains("jpg") || suffix.contains("gif")
					|| suffix.contains("png") || suffix.contains("jpeg")
					|| suffix.contains("bmp") || suffix.contains("apk")
					|| suffix.contains("zip") || suffix.endsWith("z")) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// The slide animation is applied after finish so the screen closes with a left-to-right
		// slide.
		this.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().removeActivity(this);
	}
}
