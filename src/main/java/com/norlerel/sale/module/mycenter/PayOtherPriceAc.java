/*
 * Lets the user pay the remaining balance of a won auction: the SuccessBidDetail in the "DATA"
 * extra fills the price and address views, and the sure button posts the payment request. The
 * address comes from the bid when its four parts are present, otherwise from the user's default
 * address requested through RequestManager, and a choice returned from AddressManager replaces it.
 * When handleResponse gets the payment response, the bid is copied into
 * BaseApplication.auctionGoodsInfo and the returned fields become a WeChat PayReq sent through
 * wxApi. Both requests pass handler to receive their responses.
 */
package com.norlerel.sale.module.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.util.InputMethodUtils;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.config.ThirdPartyConfig;
import com.norlerel.sale.module.data.AddressInfo;
import com.norlerel.sale.module.data.SuccessBidData;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.LogUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 支付余款页面
 * 
 */
public class PayOtherPriceAc extends Activity implements
		CompoundButton.OnCheckedChangeListener {

	private ImageView titleLeftIv;
	private ImageView titleRightIv;
	private TextView titleTv;
	private TextView goodsNameTv;
	private TextView bidPriceTv;
	private TextView otherPriceTv;
	private TextView needPriceTv;
	private TextView consigneeNameTv;
	private TextView consigneeTelTv;
	private TextView consigneeAddressTv;
	private CheckBox wxCb;// 微信支付checkbox
	private CheckBox ylCb;// 银联支付checkbox
	private Button sureBtn;// 付款按钮
	private ImageView consigneeGotoIv;
	/**
	 * Read from the intent in loadBidData before any view is set up; every later step reads it.
	 */
	private SuccessBidData.SuccessBidDetail bidDetail;
	String addressId;
	private LinearLayout addressLayout;
	/**
	 * Set only when AddressManager returns an address; sent to the server as the string "true" or
	 * "false" in isChange.
	 */
	private boolean addressChanged = false;

	/**
	 * Created with this activity as context; initWxApi registers the app id before any payment
	 * request can be sent.
	 */
	final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
	Handler handler = new PayOtherPriceHandler(this);
	/**
	 * Read by showDefaultAddress; nothing in this class assigns it, so it must be set before that
	 * method runs.
	 */
	AddressInfo addressInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auc_payother_price);
		InputMethodUtils.setAdjustResizeMode(this);
		BaseApplication.getInstance().addActivity(this);
		// loadBidData comes first because initViews and initAddress both read bidDetail.
		loadBidData();
		initViews();
		initWxApi();
		initAddress();
	}

	private void initAddress() {
		consigneeNameTv = (TextView) findViewById(R.id.consignee_name_tv);
		consigneeTelTv = (TextView) findViewById(R.id.consignee_tel_tv);
		consigneeAddressTv = (TextView) findViewById(R.id.consignee_address_tv);
		// All four parts must be non-empty to use the bid's own address; a single empty part sends
		// a request for the default address instead.
		if (!TextUtils.isEmpty(bidDetail.user_consignee_address_consignee)
				&& !TextUtils.isEmpty(bidDetail.user_consignee_address_city)
				&& !TextUtils.isEmpty(bidDetail.user_consignee_address_area)
				&& !TextUtils.isEmpty(bidDetail.user_consignee_address_detail)) {
			String address = bidDetail.user_consignee_address_consignee
					+ bidDetail.user_consignee_address_city
					+ bidDetail.user_consignee_address_area
					+ bidDetail.user_consignee_address_detail;
			consigneeNameTv.setText(bidDetail.user_consignee_address_recipient);
			consigneeTelTv.setText(bidDetail.user_consignee_address_tel);
			consigneeAddressTv.setText(address);
		} else {
			requestDefaultAddress();
		}
	}

	private void requestDefaultAddress() {
		AjaxParams params = new AjaxParams();
		// The push alias doubles as the user id here and in requestPay.
		params.put("user_id", AuctionConstants.pushAlias);
		LogUtil.log("user_id:" + AuctionConstants.pushAlias);
		new RequestManager().getInstance().request(this,
				ApiUrls.CONSIGNEE_ADDRESS_LIST_URL, params, handler,
				RequestCodes.REQUEST_CODE_21, "查询默认地址");
	}

	/**
	 * 显示地址列表中的默认收货地址
	 */
	final void showDefaultAddress() {
		// Takes the first entry whose default flag is "1"; if none matches, the views and
		// addressId keep their earlier values.
		for (int i = 0; i < addressInfo.DATA.size(); i++) {
			AddressInfo.AddressData data = addressInfo.DATA.get(i);
			if ("1".equals(data.user_consignee_address_default)) {
				String address = data.user_consignee_address_consignee
						+ data.user_consignee_address_city
						+ data.user_consignee_address_area
						+ data.user_consignee_address_detail;
				consigneeNameTv.setText(data.user_consignee_address_recipient);
				consigneeTelTv.setText(data.user_consignee_address_tel);
				consigneeAddressTv.setText(address);
				addressId = data.user_consignee_address_id;
				break;
			}
		}
	}

	private void loadBidData() {
		bidDetail = (SuccessBidData.SuccessBidDetail) getIntent()
				.getSerializableExtra("DATA");
		// Starts as the bid's own address id. It is replaced by showDefaultAddress or by the
		// choice returned from AddressManager.
		addressId = bidDetail.user_consignee_address_id;
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		titleLeftIv = (ImageView) findViewById(R.id.title_left_iv);
		titleRightIv = (ImageView) findViewById(R.id.title_right_iv);
		titleTv = (TextView) findViewById(R.id.title_mid_tv);
		titleLeftIv.setOnClickListener(clickListener);
		titleRightIv.setVisibility(View.GONE);
		titleTv.setText("支付余款");
		goodsNameTv = (TextView) findViewById(R.id.auction_goodsname_tv);
		bidPriceTv = (TextView) findViewById(R.id.bid_price_tv);
		otherPriceTv = (TextView) findViewById(R.id.other_price_tv);
		needPriceTv = (TextView) findViewById(R.id.need_price_tv);
		addressLayout = (LinearLayout) findViewById(R.id.address_lin);
		wxCb = (CheckBox) findViewById(R.id.paytype_wx_cb);// 微信支付checkBox
		ylCb = (CheckBox) findViewById(R.id.paytype_yl_cb);// 银联支付checkBox
		sureBtn = (Button) findViewById(R.id.sure_btn);
		consigneeGotoIv = (ImageView) findViewById(R.id.consignee_goto_iv);

		goodsNameTv.setText(bidDetail.auction_goods_name);
		bidPriceTv.setText("中标价:" + bidDetail.done_price + "元");
		// The deposit is the winning price minus the balance still owed, e.g. "1000" and "800"
		// give 200; both strings must parse as whole numbers.
		if (!TextUtils.isEmpty(bidDetail.done_price)
				&& !TextUtils.isEmpty(bidDetail.balance)) {
			int deposit = Integer.parseInt(bidDetail.done_price)
					- Integer.parseInt(bidDetail.balance);
			otherPriceTv.setText("已缴纳保证金:" + deposit + "元");
		}
		needPriceTv.setText(bidDetail.balance);

		consigneeGotoIv.setOnClickListener(clickListener);
		sureBtn.setOnClickListener(clickListener);
		addressLayout.setOnClickListener(clickListener);

		// 添加CheckBox的事件监听器
		wxCb.setOnCheckedChangeListener(this);
		ylCb.setOnCheckedChangeListener(this);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left_iv:
				finish();
				break;
			case R.id.sure_btn:
				requestPay();
				break;
			case R.id.consignee_goto_iv:
			// Both the arrow and the whole address row open AddressManager; request code 1000 is
			// matched in onActivityResult.
			case R.id.address_lin:
				Intent intent = new Intent(PayOtherPriceAc.this,
						AddressManager.class);
				intent.putExtra("From", "1");
				startActivityForResult(intent, 1000);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result 1001 for request 1000 carries an address; any other result leaves the shown
		// address and addressChanged as they were.
		if (requestCode == 1000 && resultCode == 1001) {
			// 订单地址
			addressChanged = true;
			consigneeNameTv.setText(data.getStringExtra("Name"));
			consigneeTelTv.setText(data.getStringExtra("Tel"));
			consigneeAddressTv.setText(data.getStringExtra("Address"));
			addressId = data.getStringExtra("ConsigneeAddressId");
		}
	}

	/**
	 * 请求支付余款
	 */
	protected void requestPay() {
		// When sfsConnected is false nothing is sent and the button press has no visible effect.
		if (AuctionConstants.sfsConnected) {
			AjaxParams params = new AjaxParams();
			params.put("user_id", AuctionConstants.pushAlias);
			params.put("done_id", bidDetail.done_id);
			// Concatenation turns the flag into the string "true" or "false".
			params.put("isChange", addressChanged + "");// 地址是否更改
			params.put("user_consignee_address_id", addressId);
			params.put("platform", "android");

			new RequestManager().getInstance().request(this,
					ApiUrls.PAY_TURNOVER_URL, params, handler,
					RequestCodes.REQUEST_CODE_59, "交纳余款");
		}
	}

	/*
	 * 保存中标商品信息到全局竞拍信息中，flag设置为1
	 */
	protected void saveBidInfo() {
		if (bidDetail != null) {
			if (!TextUtils.isEmpty(bidDetail.done_price)
					&& !TextUtils.isEmpty(bidDetail.balance)) {
				int deposit = Integer.parseInt(bidDetail.done_price)
						- Integer.parseInt(bidDetail.balance);
				// The getInstance result is unused; auctionGoodsInfo is reached as a static field.
				BaseApplication.getInstance();
				// The assess price holds the deposit, derived as in initViews.
				BaseApplication.auctionGoodsInfo.setAssess_price(deposit + "");
			}
			BaseApplication.getInstance();
			BaseApplication.auctionGoodsInfo
					.setAuction_goods_name(bidDetail.auction_goods_name);
			BaseApplication.getInstance();
			BaseApplication.auctionGoodsInfo
					.setAuction_goods_id(bidDetail.auction_goods_id);
			BaseApplication.getInstance();
			BaseApplication.auctionGoodsInfo
					.setBid_price(bidDetail.done_price);
			BaseApplication.getInstance();
			BaseApplication.auctionGoodsInfo.setAuction_goods_endtime("");
			BaseApplication.getInstance();
			BaseApplication.auctionGoodsInfo.setFlag(1);
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Keeps the two boxes opposite: checking WeChat sets UnionPay false, whose own callback
		// then sets WeChat true, its current state, so the chain stops there.
		switch (buttonView.getId()) {
		case R.id.paytype_wx_cb:
			// 微信支付
			ylCb.setChecked(!isChecked);
			break;
		case R.id.paytype_yl_cb:
			// 银联支付
			wxCb.setChecked(!isChecked);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The back key finishes with a slide animation; the title's back arrow finishes without
		// one.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().removeActivity(this);
	}

	/**
	 * 请求成功后的回调处理
	 * 
	 * @param object
	 */
	protected void handleResponse(JSONObject object, int requestCode,
			String msg) {
		JSONObject data = object.optJSONObject("DATA");
		// Only the payment response is handled; saveBidInfo runs before the pay call, so
		// auctionGoodsInfo is filled even if setPayParams fails.
		if (requestCode == RequestCodes.REQUEST_CODE_59) {
			// 保存中标信息后调起微信支付
			saveBidInfo();
			setPayParams(data);
			sendPayRequest();
		}
	}

	PayReq payReq;

	private void initWxApi() {
		// Starts empty; setPayParams replaces it with the server's fields for each payment
		// response.
		payReq = new PayReq();
		wxApi.registerApp(ThirdPartyConfig.wxAppId);
	}

	private void setPayParams(Object object) {
		JSONObject jObject = (JSONObject) object;
		// Every key must be present. A missing one throws JSONException, which is logged, and
		// payReq is cleared so no payment request is sent.
		try {
			payReq = new PayReq();
			payReq.appId = jObject.getString("appid");
			payReq.partnerId = jObject.getString("partnerid");
			payReq.prepayId = jObject.getString("prepayid");
			payReq.packageValue = jObject.getString("package");
			payReq.nonceStr = jObject.getString("noncestr");
			payReq.timeStamp = jObject.getString("timestamp");
			payReq.sign = jObject.getString("sign");
			LogUtil.log("调起微信支付参数:" + "req.appId:" + payReq.appId + "//n"
					+ "req.partnerId:" + payReq.partnerId + "//n"
					+ "req.prepayId:" + payReq.prepayId + "//n"
					+ "req.packageValue:" + payReq.packageValue + "//n"
					+ "req.nonceStr:" + payReq.nonceStr + "//n"
					+ "req.timeStamp:" + payReq.timeStamp + "//n" + "req.sign:"
					+ payReq.sign);
		} catch (JSONException jsonException) {
			jsonException.printStackTrace();
			payReq = null;
		}
	}

	/**
	 * 跳转微信支付
	 */
	private void sendPayRequest() {
		// payReq is null only after setPayParams failed to parse, so a bad response sends nothing.
		if (payReq != null) {
			wxApi.sendReq(payReq);
		}
	}

}
