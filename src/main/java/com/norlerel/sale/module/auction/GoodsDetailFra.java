/*
 * Shows the lot's detail page in a WebView. onCreateView sends the detail request, and
 * GoodsDetailHandler passes the reply's auction_goods_details path to loadDetailUrl, which loads
 * it under BASE_URL. DetailWebViewClient takes over every link tap: file links are downloaded,
 * "tel:" links open CallAc, and everything else goes to an external viewer.
 */
package com.norlerel.sale.module.auction;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ZoomButtonsController;

import com.norlerel.sale.R;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.module.announcement.CallAc;
import com.norlerel.sale.module.data.AuctionGoodsData;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.ToastUtil;
import com.norlerel.sale.util.DateUtil;
import com.norlerel.sale.util.DownloadTask;

import java.lang.reflect.Field;

import net.tsz.afinal.http.AjaxParams;

public class GoodsDetailFra extends Fragment {
	LinearLayout container;
	private WebView webView;
	AuctionGoodsData goodsData;
	View rootView;
	Handler handler = new GoodsDetailHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.auc_goodsdetail, null);
		rootView.setVisibility(View.GONE);
		initWebView(rootView);
		String goodsid = getArguments().getString("auction_goods_id");
		// The request is sent as soon as the view is created. The root view stays hidden until
		// GoodsDetailHandler has usable data.
		loadGoodsDetail(goodsid);
		return rootView;

	}

	private void initWebView(View rootView) {
		webView = (WebView) rootView.findViewById(R.id.myWebView);
		webView.getSettings().setJavaScriptEnabled(true);
		// Pinch zoom stays enabled, while disableZoomControls hides only the on-screen zoom
		// buttons.
		webView.getSettings().setBuiltInZoomControls(true);
		disableZoomControls(webView);
		webView.requestFocus();
	}

	final void loadDetailUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			// The detail field is a path relative to BASE_URL; an empty path loads nothing.
			webView.loadUrl(ApiUrls.BASE_URL + "/" + url);
			webView.setWebViewClient(new DetailWebViewClient());
		}
	}

	public void loadGoodsDetail(String goodsId) {
		AjaxParams params = new AjaxParams();
		params.put("auction_goods_id", goodsId);
		new RequestManager().getInstance().request(getActivity(), ApiUrls.AUCTION_GOODS_DETAIL_URL, params, handler,
				RequestCodes.REQUEST_CODE_12);
	}

	public void disableZoomControls(View v) {
		// setDisplayZoomControls exists from API 11. Older versions swap the WebView's private
		// zoom controller by reflection for one whose controls are hidden.
		if (DateUtil.getSdkVersion() >= 11) {
			webView.getSettings().setDisplayZoomControls(false);
		} else {
			// 低版本通过反射隐藏缩放按钮
			try {
				Field mZoomButtonsController = WebView.class.getDeclaredField("mZoomButtonsController");
				mZoomButtonsController.setAccessible(true);
				ZoomButtonsController zbc = new ZoomButtonsController(v);
				zbc.getZoomControls().setVisibility(View.GONE);
				try {
					// Uses the argument view as the target, so the argument must be a WebView.
					mZoomButtonsController.set(v, zbc);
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

	private class DetailWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (isDownloadableFile(url)) {
				// Downloads need mounted external storage; without it, only a toast is shown.
				if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
					ToastUtil.show(getActivity(), "无SD卡！");
					return true;
				}
				new DownloadTask(getActivity()).execute(url);
				return true;
			} else if (url.contains("tel:")) {
				Intent intent1 = new Intent(getActivity(), CallAc.class);
				// Passes on the text after "tel:" as the number.
				String phone = url.split("tel:")[1];
				intent1.putExtra("Tel", phone);
				startActivity(intent1);
				return true;
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
				return true;
			}
		}
	}

	/**
	 * Checks the extension of the last path segment, so a query string is ignored:
	 * ".../report.pdf?x=1" gives "pdf" and returns true. A name without a dot returns false.
	 */
	public boolean isDownloadableFile(String url) {
		if (!TextUtils.isEmpty(url)) {
			String fileName = Uri.parse(url).getLastPathSegment();
			int lastIndex = fileName == null ? -1 : fileName.lastIndexOf(".");
			if (lastIndex < 0) {
				return false;
			}
			String subString = fileName.substring(lastIndex + 1, fileName.length());
			// The checks use contains, so longer extensions also match: "docx" matches "doc" and
			// "xlsx" matches "xls".
			if (subString.contains("doc") || subString.contains("ppt") || subString.contains("xls")
					|| subString.contains("pdf")) {
				return true;
			} else if (subString.contains("m4a") || subString.contains("mp3") || subString.contains("mid")
					|| subString.contains("xmf") || subString.contains("ogg") || subString.contains("wav")) {
				return true;
			} else if (subString.contains("3gp") || subString.contains("mp4")) {
				return true;
			} else if (subString.contains("jpg") || subString.contains("gif") || subString.contains("png")
					|| subString.contains("jpeg") || subString.contains("bmp")) {
				return true;
			} else if (subString.contains("apk") || subString.contains("zip") || subString.endsWith("z")) { // 压缩文件
				return true;
			}

		}
		return false;
	}
}
