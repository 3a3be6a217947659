/*
 * Shows a read-only transfer summary for a won auction from the SuccessBidDetail in the "DATA"
 * extra: goods name, winning price, deposit paid, balance, the server's hint text and the shipping
 * address. A fixed note about changing the address ends in a customer-service number that is
 * colored and made tappable as a tel: link. The title arrow and the back key both finish the
 * activity, the back key with a slide animation.
 */
package com.norlerel.sale.module.mycenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.util.InputMethodUtils;
import com.norlerel.sale.module.data.SuccessBidData;

/**
 * 汇款详情界面
 */
public class PayPriceDetailAc extends Activity {

	private ImageView titleLeftIv;
	private ImageView titleRightIv;
	private TextView titleTv;
	private TextView goodsNameTv;
	private TextView bidPriceTv;
	private TextView otherPriceTv;
	private TextView needPriceTv;
	private TextView priceContentTv;
	private TextView remarkTv;
	private TextView consigneeNameTv;
	private TextView consigneeTelTv;
	private TextView consigneeAddressTv;
	private SuccessBidData.SuccessBidDetail bidDetail;
	private SpannableString hintText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InputMethodUtils.setAdjustResizeMode(this);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.auc_pricedetail);
		// Runs before initViews, which reads bidDetail throughout.
		loadBidDetail();
		initViews();
	}

	private void loadBidDetail() {
		bidDetail = (SuccessBidData.SuccessBidDetail) getIntent()
				.getSerializableExtra("DATA");
	}

	private void initViews() {
		titleLeftIv = (ImageView) findViewById(R.id.title_left_iv);
		titleRightIv = (ImageView) findViewById(R.id.title_right_iv);
		titleTv = (TextView) findViewById(R.id.title_mid_tv);
		titleLeftIv.setOnClickListener(clickListener);
		titleRightIv.setVisibility(View.GONE);
		titleTv.setText("汇款详情");
		goodsNameTv = (TextView) findViewById(R.id.auction_goodsname_tv);
		bidPriceTv = (TextView) findViewById(R.id.bid_price_tv);
		otherPriceTv = (TextView) findViewById(R.id.other_price_tv);
		needPriceTv = (TextView) findViewById(R.id.need_price_tv);
		priceContentTv = (TextView) findViewById(R.id.price_content_tv);
		remarkTv = (TextView) findViewById(R.id.beizhu_content_tv);
		consigneeNameTv = (TextView) findViewById(R.id.consignee_name_tv);
		consigneeTelTv = (TextView) findViewById(R.id.consignee_tel_tv);
		consigneeAddressTv = (TextView) findViewById(R.id.consignee_address_tv);

		String address = bidDetail.user_consignee_address_consignee
				+ bidDetail.user_consignee_address_city
				+ bidDetail.user_consignee_address_area
				+ bidDetail.user_consignee_address_detail;
		// An empty phone on the bid switches all three address views to the "ADDRESS", "NAME" and
		// "TEL" extras, dropping the concatenated bid address.
		if (TextUtils.isEmpty(bidDetail.user_consignee_address_tel)) {
			address = getIntent().getStringExtra("ADDRESS");
			consigneeNameTv.setText(getIntent().getStringExtra("NAME"));
			consigneeTelTv.setText(getIntent().getStringExtra("TEL"));
		} else {
			consigneeNameTv.setText(bidDetail.user_consignee_address_recipient);
			consigneeTelTv.setText(bidDetail.user_consignee_address_tel);
		}

		consigneeAddressTv.setText(address);
		goodsNameTv.setText(bidDetail.auction_goods_name);
		bidPriceTv.setText("中标价:" + bidDetail.done_price + "元");
		if (!TextUtils.isEmpty(bidDetail.done_price)
				&& !TextUtils.isEmpty(bidDetail.balance)) {
			// Same derivation as the payment page: "1000" and "800" give 200; both must parse as
			// whole numbers.
			int deposit = Integer.parseInt(bidDetail.done_price)
					- Integer.parseInt(bidDetail.balance);
			otherPriceTv.setText("已缴纳保证金:" + deposit + "元");
		}
		needPriceTv.setText(bidDetail.balance);
		priceContentTv.setText(bidDetail.hint);

		String rawText = "3.如需修改收货地址，请联系客服 0000-12345678";
		hintText = new SpannableString(rawText);
		// Characters 16 to 30 are the space before the number plus its 13 characters, ending at
		// the string's end; editing rawText means updating both setSpan ranges.
		URLSpan span = new URLSpan("tel:0000-12345678");
		// 设置超链接
		hintText.setSpan(span, 16, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 设置前景色为红色
		int textColor = getResources().getColor(
				R.color.color_announcement_red);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(textColor);
		// 为文本设置颜色
		hintText.setSpan(colorSpan, 16, 30,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		remarkTv.setText(hintText);
		// LinkMovementMethod makes the URLSpan respond to taps; without it the number would only
		// be colored.
		remarkTv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left_iv:
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().removeActivity(this);
	}

}
