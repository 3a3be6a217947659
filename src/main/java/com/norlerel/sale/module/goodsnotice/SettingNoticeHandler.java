/*
 * Handles replies to the notice settings requests on SettingNoticeAc. Each message's obj is a
 * RequestResult whose data is JSON with SUCCESS and MESSAGE fields. REQUEST_CODE_16 shows the
 * message, and REQUEST_CODE_15 builds the settings screen from DATA on success. A failed request
 * shows a toast chosen by its code.
 */
package com.norlerel.sale.module.goodsnotice;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.norlerel.sale.R;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.util.GsonUtils;
import com.norlerel.sale.module.data.OrgData;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager.RequestResult;
import com.norlerel.sale.util.LogUtil;
import com.norlerel.sale.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SettingNoticeHandler extends Handler {

	final SettingNoticeAc activity;
	
	SettingNoticeHandler(SettingNoticeAc activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		boolean success = false;
		String message = ""; 
		JSONObject json = null;
		RequestResult result = (RequestResult) msg.obj;
		if(result.success){
			try {
				// If the JSONObject cannot be built, success stays false, message stays empty and
				// json stays null.
				json = new JSONObject(result.data.toString());
				success = json.getBoolean("SUCCESS");
				message = json.getString("MESSAGE");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(msg.what==RequestCodes.REQUEST_CODE_16){
				// Sets isLoggedIn and shows MESSAGE without reading SUCCESS.
				AuctionConstants.isLoggedIn = true;
				ToastUtil.show(activity, message);
			}else if(msg.what==RequestCodes.REQUEST_CODE_15){
				if(success){
					// The layout is replaced and its views are bound before the trees are parsed,
					// loaded with loadOrgTree and shown with refreshPages.
					activity.setContentView(LinearLayout.inflate(activity, R.layout.auc_settingnotice, null));
					activity.initViews3();
					activity.orgData = GsonUtils.fromJson(json.toString(), OrgData.class);
					
					JSONObject goods = null;
					JSONObject company = null;
					
					try {
						// DATA holds two keyed objects, which are parsed below into goodsTree and
						// companyTree as the same OrgData.OrgInfo.Goods type.
						JSONObject data = new JSONObject(json.get("DATA").toString());
						//分类采集数据
						goods = (JSONObject) data.get("拍品");
						company = (JSONObject) data.get("机构");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					LogUtil.log("中文键值取值拍品:"+goods.toString());
					LogUtil.log("中文键值取值机构:"+company.toString());
					
					activity.goodsTree = GsonUtils.fromJson(goods.toString(),
							OrgData.OrgInfo.Goods.class);
					activity.companyTree = GsonUtils.fromJson(company.toString(),
							OrgData.OrgInfo.Goods.class);
					activity.loadOrgTree();
					activity.refreshPages();
					
				}else{
					ToastUtil.show(activity, message);
				}
			}
		}else{
			if(msg.what==RequestCodes.REQUEST_CODE_16){
				ToastUtil.show(activity, "网络问题，保存不成功");
			}else if(msg.what==RequestCodes.REQUEST_CODE_15){
				ToastUtil.show(activity, activity.getResources().getString(R.string.back_error));
			}
		}
	}
}
