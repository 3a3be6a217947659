/*
 * Opens the social share panel with the text from the "Share_Contest" extra as soon as the
 * activity is created, and keeps the activity registered with BaseApplication until it is
 * destroyed.
 */
package com.norlerel.sale.module.announcement;

import android.app.Activity;
import android.os.Bundle;

import com.norlerel.sale.base.BaseApplication;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 分享界面: 用 "Share_Contest" 的文字打开分享面板, 结果由 ShareResultListener 提示并退出.
 */
public class ShareAc extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
		// A missing extra passes null as the share content.
		shareService.setShareContent(getIntent().getStringExtra("Share_Contest"));
		shareService.openShare(this, new ShareResultListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().removeActivity(this);
	}
}
