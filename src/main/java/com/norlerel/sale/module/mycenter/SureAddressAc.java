/*
 * Screen where the user picks the shipping address for the bid record passed in the DATA extra. On
 * start it requests the address list, and fillDefaultAddress writes the flagged default entry into
 * three text views and addressId. Tapping the address row opens an address screen for a result,
 * and that result replaces the shown address and addressId. Confirming sends the user id, done id
 * and addressId, but only once all three text views are non-empty. Replies for both requests go to
 * the shared handler.
 */
package com.norlerel.sale.module.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.module.data.AddressInfo;
import com.norlerel.sale.module.data.SuccessBidData;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.InputMethodUtils;
import com.norlerel.sale.util.LogUtil;
import com.norlerel.sale.util.ToastUtil;

import net.tsz.afinal.http.AjaxParams;

//确定地址
public class SureAddressAc extends Activity implements View.OnClickListener{

	/**
	 * Read from the DATA extra in onCreate; initViews shows its goods name and submitAddress sends
	 * its done_id.
	 */
	SuccessBidData.SuccessBidDetail bidDetail;
	/**
	 * Parsed address list; fillDefaultAddress walks its DATA entries.
	 */
	AddressInfo addressInfo;
	
	private Button backBtn;
	private Button sureBtn;
	private LinearLayout addressLin;
	
	TextView consigneeNameTv;
	TextView consigneeTelTv;
	TextView consigneeAddressTv;
	
	/**
	 * Id of the address currently shown, set by fillDefaultAddress or onActivityResult and sent by
	 * submitAddress; whether it is empty decides which address screen opens.
	 */
	private String addressId;
	/**
	 * Gates the address row: while false, a tap requests the list again instead of opening an
	 * address screen.
	 */
	boolean addressLoaded = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sure_address);
		BaseApplication.getInstance().addActivity(this);
		InputMethodUtils.setAdjustResizeMode(this);
		bidDetail = (SuccessBidData.SuccessBidDetail) getIntent().getSerializableExtra("DATA");
		
		// 初始化组件
		initViews();
		// 加载默认地址
		loadDefaultAddress();
	}
	
	private void initViews() {
		// 返回
		backBtn = (Button) findViewById(R.id.back_btn);
		// 确定
		sureBtn = (Button) findViewById(R.id.sure_btn);
		// 地址布局
		addressLin = (LinearLayout) findViewById(R.id.address_lin);
		// 收件人
		consigneeNameTv = (TextView) findViewById(R.id.consignee_name_tv);
		// 电话
		consigneeTelTv = (TextView) findViewById(R.id.consignee_tel_tv);
		// 地址
		consigneeAddressTv = (TextView) findViewById(R.id.consignee_address_tv);
		// 商品名称
		TextView goodsNameTv = (TextView) findViewById(R.id.goods_name_tv);
		goodsNameTv.setText(bidDetail.auction_goods_name);
		
		addressLin.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		sureBtn.setOnClickListener(this);
	}
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			onBackPressed();
			break;
		case R.id.sure_btn:
			// The three views are always filled together, by fillDefaultAddress or
			// onActivityResult, so an empty one means no address has been chosen.
			if (!TextUtils.isEmpty(consigneeNameTv.getText()) && 
					!TextUtils.isEmpty(consigneeTelTv.getText()) &&	
					!TextUtils.isEmpty(consigneeAddressTv.getText())) {
				submitAddress();
			} else {
				ToastUtil.show(this, "请填写好您的收货地址");
			}
			break;
		case R.id.address_lin:
			if (addressLoaded) {
				Intent addIntent = null;
				// With an address already chosen, the manager screen opens; with none, the
				// add-address screen opens.
				if (!TextUtils.isEmpty(addressId)) {
					addIntent = new Intent(this, AddressManager.class);
				} else {
					addIntent = new Intent(this, AddAddressAc.class);
				}
				// Request code 1000 pairs with the 1000/1001 check in onActivityResult.
				addIntent.putExtra("From", "1");
				startActivityForResult(addIntent, 1000);
				overridePendingTransition(R.anim.in_to_right,
						R.anim.out_to_left);
			} else {
				loadDefaultAddress();
			}
			break;
		default:
			break;
		}
	}

	
	// 提交地址
	private void submitAddress() {
		AjaxParams params = new AjaxParams();
		params.put("user_id", AuctionConstants.pushAlias);
		params.put("done_id", bidDetail.done_id);
		params.put("user_consignee_address_id", addressId);
		// The reply arrives on handler under REQUEST_CODE_77.
		new RequestManager().getInstance().request(this, ApiUrls.ADD_CONSIGNEE_ADDRESS_OFFLINE_URL, params, handler, RequestCodes.REQUEST_CODE_77);
	}

	// 加载默认地址
	private void loadDefaultAddress() {
		AjaxParams params = new AjaxParams();
		params.put("user_id", AuctionConstants.pushAlias);
		LogUtil.log("user_id:" + AuctionConstants.pushAlias);
		// 获取收货地址列表
		new RequestManager().getInstance().request(this, ApiUrls.CONSIGNEE_ADDRESS_LIST_URL, params, handler, RequestCodes.REQUEST_CODE_21,"查询默认地址");
	}
	/**
	 * Field initializers run when the object is built, before onCreate, so loadDefaultAddress in
	 * onCreate already has this handler to post to.
	 */
	private Handler handler = new SureAddressHandler(this);
	/**
	 * Shows only the first entry whose default flag is "1" and then stops; if no entry is flagged,
	 * the views and addressId keep their previous values. Example: entries flagged "0", "1", "1"
	 * show the second entry.
	 */
	final void fillDefaultAddress(){
		// 显示默认
		for (int i = 0; i < addressInfo.DATA.size(); i++) {
			AddressInfo.AddressData bean = addressInfo.DATA.get(i);
			if (!"1".equals(bean.user_consignee_address_default)) {
				continue;
			}
			// The four fields are joined with no separator into one address line.
			String dizhiStr = bean.user_consignee_address_consignee
					+ bean.user_consignee_address_city
					+ bean.user_consignee_address_area
					+ bean.user_consignee_address_detail;
			String telStr = bean.user_consignee_address_tel;
			String recipientStr = bean.user_consignee_address_recipient; // 收货人
			
			consigneeNameTv.setText(recipientStr);
			consigneeTelTv.setText(telStr);
			consigneeAddressTv.setText(dizhiStr);
			addressId = bean.user_consignee_address_id;
			
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request or result code, such as a cancelled pick, keeps the address already
		// shown.
		if (requestCode == 1000 && resultCode == 1001) {
			consigneeNameTv.setText(data.getStringExtra("Name"));
			consigneeTelTv.setText(data.getStringExtra("Tel"));
			consigneeAddressTv.setText(data.getStringExtra("Address"));
			addressId = data.getStringExtra("ConsigneeAddressId");
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the addActivity registration made in onCreate.
		BaseApplication.getInstance().removeActivity(this);
	}
}
