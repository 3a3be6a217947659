// Stands in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi); the WeChat app is never installed here.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * registerApp and sendReq fail. A response carried by an Intent (extras "CommandType",
 * "ErrCode") comes back only as cancelled or failed, never as signed in or paid.
 */
public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return false;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra("CommandType")) {
					return false;
				}
				final int type = intent.getIntExtra("CommandType", 0);
				BaseResp resp = type == 1 ? new SendAuth.Resp() : new BaseResp() {
					@Override
					public int getType() {
						return type;
					}
				};
				int errCode = intent.getIntExtra("ErrCode", BaseResp.ErrCode.ERR_COMM);
				if (errCode != BaseResp.ErrCode.ERR_USER_CANCEL) {
					errCode = type == 1 ? BaseResp.ErrCode.ERR_AUTH_DENIED : BaseResp.ErrCode.ERR_COMM;
				}
				resp.errCode = errCode;
				handler.onResp(resp);
				return true;
			}
		};
	}
}
