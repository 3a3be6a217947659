/*
 * Receives the WeChat SDK callback for authorization login, passes the returned auth code to the
 * login screen's callback, and then closes itself. The activity joins the application's activity
 * list in onCreate and leaves it in onDestroy. Handling the launching intent in onCreate is what
 * delivers the response to onResp.
 */
package com.norlerel.sale.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.config.ThirdPartyConfig;
import com.norlerel.sale.module.announcement.StringCallback;
import com.norlerel.sale.module.mycenter.LoginAc;
import com.norlerel.sale.util.LogUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信回调实体;
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	//微信的api接口
	public IWXAPI wxApi;

	/**
	 * Taken from LoginAc.current in onCreate, so it refers to whichever login screen was current
	 * when this callback activity started.
	 */
	public StringCallback loginCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		//微信登录后的回调，通过当前activity发送登录的消息；
		this.loginCallback = LoginAc.current;
		//注册并处理微信回调
		wxApi = WXAPIFactory.createWXAPI(this, ThirdPartyConfig.wxAppId, false);
		wxApi.registerApp(ThirdPartyConfig.wxAppId);
		// This comes after loginCallback is assigned because handling the intent hands the
		// response to onResp, which calls that callback.
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		LogUtil.log("微信回调:-----------------------------------");
	}

	@Override
	public void onResp(BaseResp baseResp) {
		LogUtil.log("微信回调:================================");
		// Only the OK case with response type 1 does any work. Denied, cancelled and all other
		// codes fall straight through to finish.
		switch (baseResp.errCode) {
			case BaseResp.ErrCode.ERR_OK://正确返回
				//类型1为授权登录
				if (baseResp.getType() == 1){
					//授权登录需要用到CODE
					SendAuth.Resp sendAuth = (SendAuth.Resp) baseResp;
					String code = sendAuth.code;
					loginCallback.onResult(code);
				}
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED://用户拒绝
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
				break;
			default:
				break;
		}
		// Every response ends the activity here, whatever its code or type, so the callback screen
		// never stays open.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().removeActivity(this);
	}
}
