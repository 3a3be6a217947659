/*
 * Screen where the user confirms paying the deposit for a bid on an auction item. The item's name,
 * prices, ids and end time arrive as intent extras and are shown on create. Two check boxes act as
 * the pay type and are kept mutually exclusive. Each resume asks the server for the user's default
 * consignee address. Request replies go to PayTypeSelectHandler and clicks go to
 * PayTypeSelectClickListener; both hold this activity and reach its package-private members. The
 * activity joins BaseApplication's activity list on create and leaves it on destroy.
 */
package com.norlerel.sale.module.auction;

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
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.config.ThirdPartyConfig;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.module.data.AddressInfo;
import com.norlerel.sale.util.InputMethodUtils;
import com.norlerel.sale.util.LogUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PayTypeSelectAc extends Activity implements CompoundButton.OnCheckedChangeListener{
	/**
	 * Created in the field initializer, so it exists before any request is sent; replies arrive
	 * here under codes 13 and 21.
	 */
	Handler handler = new PayTypeSelectHandler(this);
	/**
	 * Starts as an empty PayReq, is rebuilt by parsePayParams, and is set to null when parsing
	 * fails.
	 */
	PayReq req;
	IWXAPI msgApi;
	private TextView goodsNameTv,bidPriceTv,assessPriceTv;
	String goodsName,bidPrice,auctionId,auctionGoodsId,auctionGoodsEndTime;
	private TextView agreementTv;
	CheckBox wxCheckBox;
	private String assessPrice;
	View.OnClickListener clickListener = new PayTypeSelectClickListener(this);
	private CheckBox ylCheckBox;
	private Button sureButton,backButton;
	private LinearLayout addressLayout;
	private ImageView consigneeGotoImage;
	String priceLow;
	String price;
	AddressInfo addressInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auc_paytype_select);
		BaseApplication.getInstance().addActivity(this);
		
		InputMethodUtils.setAdjustResizeMode(this);
		 
		// Order matters: msgApi must exist before sendPayRequest can use it, and the extras must
		// be read before initViews puts them into the text views.
		registerWxApp();
		readIntentExtras();
		initViews();
	}

	private void registerWxApp() {
		req = new PayReq();
		msgApi = WXAPIFactory.createWXAPI(this,null);
		msgApi.registerApp(ThirdPartyConfig.wxAppId);
	}

	/**
	 * Any missing extra yields null; the three displayed values then show as empty text.
	 */
	private void readIntentExtras() {
		auctionId = getIntent().getStringExtra("Auction_Id");
		auctionGoodsId = getIntent().getStringExtra("Auction_Goods_Id");
		goodsName = getIntent().getStringExtra("Goods_Name");
		bidPrice = getIntent().getStringExtra("Bid_Price");
		assessPrice = getIntent().getStringExtra("Assess_Price");
		priceLow = getIntent().getStringExtra("price_low");
		price = getIntent().getStringExtra("Price");
		auctionGoodsEndTime = getIntent().getStringExtra("Auction_Goods_EndTime");
	}

	private void initViews() {
		goodsNameTv = (TextView) findViewById(R.id.auction_goodsname_tv);
		bidPriceTv = (TextView) findViewById(R.id.bid_price_tv);
		assessPriceTv = (TextView) findViewById(R.id.assess_price_tv);
		agreementTv = (TextView) findViewById(R.id.look_agreement_tv);
		
		wxCheckBox = (CheckBox) findViewById(R.id.paytype_wx_cb);
		ylCheckBox = (CheckBox) findViewById(R.id.paytype_yl_cb);
		
		sureButton = (Button) findViewById(R.id.sure_btn);
		backButton = (Button) findViewById(R.id.back_btn);
		
		consigneeGotoImage = (ImageView) findViewById(R.id.consignee_goto_iv);
		
		goodsNameTv.setText(goodsName);
		bidPriceTv.setText(bidPrice);
		assessPriceTv.setText(assessPrice);
		
		addressLayout = (LinearLayout) findViewById(R.id.address_ueseinfo_lin);
		addressLayout.setOnClickListener(clickListener);
		consigneeGotoImage.setOnClickListener(clickListener);
		sureButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		wxCheckBox.setOnCheckedChangeListener(this);
		ylCheckBox.setOnCheckedChangeListener(this);
		// The agreement link has its own listener; the other clickable views share clickListener.
		agreementTv.setOnClickListener(new PayTypeAgreementClickListener(this));
	}

	private boolean isTextEmpty(TextView editText) {
		return TextUtils.isEmpty(editText.getText().toString());
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Keeps one box checked once either changes. Checking wx unchecks yl, and the nested
		// callback for yl sets wx back to true, which is already its state, so the chain stops.
		switch (buttonView.getId()) {
		case R.id.paytype_wx_cb:
			ylCheckBox.setChecked(!isChecked);
			break;
		case R.id.paytype_yl_cb:
			wxCheckBox.setChecked(!isChecked);
			break;
		default:
			return;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Also runs on return from the address screens, so the address row opens the right one.
		requestDefaultAddress();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The address screens answer request 1000 with result 1001 and the picked address.
		if (requestCode == 1000 && resultCode == 1001) {
			((TextView) findViewById(R.id.consignee_name_tv)).setText(data.getStringExtra("Name"));
			((TextView) findViewById(R.id.consignee_tel_tv)).setText(data.getStringExtra("Tel"));
			((TextView) findViewById(R.id.consignee_address_tv)).setText(data.getStringExtra("Address"));
		}
	}
	@Override
	public void onBackPressed() {
		// Finishes without setting a result, so a caller waiting on startActivityForResult
		// receives RESULT_CANCELED.
		finish();
	}
	
	/**
	 * submitBidDeposit:(交纳保证金/投标). 
	 */
	protected void submitBidDeposit() {
		AjaxParams params = new AjaxParams();
		params.put("auction_id", auctionId);
		params.put("auction_goods_id", auctionGoodsId);
		// The user is identified by AuctionConstants.pushAlias here and in the address request.
		params.put("user_id", AuctionConstants.pushAlias);
		params.put("bid_price", ""+bidPrice);
		params.put("assess_price", assessPrice);
		params.put("platform", "android");
		new RequestManager().getInstance().request(PayTypeSelectAc.this, ApiUrls.PAY_ASSESS_PRICE_BID_URL, params, handler, RequestCodes.REQUEST_CODE_13,"交纳保证金/投标");
	}
	final void sendPayRequest() {
		// Nothing is sent after a failed parse, because parsePayParams leaves req null then.
		if (req != null) {
			msgApi.sendReq(req);
		}
	}
	void parsePayParams(Object data) {
		// data must be a JSONObject, or this cast throws before the try block. All seven keys are
		// required; one missing key drops the whole request by setting req to null.
		JSONObject json = (JSONObject) data;
        try {
			req = new PayReq();
			req.appId			= json.getString("appid");
			req.partnerId		= json.getString("partnerid");
			req.prepayId        = json.getString("prepayid");
			req.packageValue    = json.getString("package");
			req.nonceStr        = json.getString("noncestr");
			req.timeStamp       = json.getString("timestamp");
			req.sign            = json.getString("sign");
			LogUtil.log("调起微信支付参数:req.appId:" + req.appId
					 + "//"
					 + "nreq.partnerId:" + req.partnerId + "//"
					 + "nreq.prepayId:" + req.prepayId + "//"
					 + "nreq.packageValue:" + req.packageValue + "//"
					 + "nreq.nonceStr:" + req.nonceStr + "//"
					 + "nreq.timeStamp:" + req.timeStamp + "//"
					 + "nreq.sign:" + req.sign);
		} catch (JSONException e) {
			e.printStackTrace();
			req = null;
		}
        
	}
	protected void saveAuctionInfo() {
		// Copies the item's details into the application-wide auctionGoodsInfo so they outlive
		// this activity, and resets its flag to 0.
		BaseApplication.getInstance().auctionGoodsInfo.setAuction_goods_name(goodsName);
		BaseApplication.getInstance().auctionGoodsInfo.setAuction_goods_id(auctionGoodsId);
		BaseApplication.getInstance().auctionGoodsInfo.setBid_price(bidPrice);
		BaseApplication.getInstance().auctionGoodsInfo.setAssess_price(assessPrice);
		BaseApplication.getInstance().auctionGoodsInfo.setAuction_goods_endtime(auctionGoodsEndTime);
		BaseApplication.getInstance().auctionGoodsInfo.setFlag(0);
	}
	/**
	 * 
	 * requestDefaultAddress:(请求默认地址). 
	 *
	 */
	private void requestDefaultAddress(){
		AjaxParams params = new AjaxParams();
		// Only the user id is sent; the reply comes back under REQUEST_CODE_21.
		params.put("user_id", AuctionConstants.pushAlias);
		LogUtil.log("user_id:"+AuctionConstants.pushAlias);
		new RequestManager().getInstance().request(PayTypeSelectAc.this, ApiUrls.CONSIGNEE_ADDRESS_LIST_URL, params,
				handler, RequestCodes.REQUEST_CODE_21,"查询默认地址");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with addActivity in onCreate.
		BaseApplication.getInstance().removeActivity(PayTypeSelectAc.this);
	}
}
