/*
 * Detail screen for one voucher, identified by the VouchersID extra. On create, the use button is
 * styled from the VoucherState extra and the detail is requested. The detail reply fills the
 * provider name, name, validity range and HTML rules. Tapping the button opens a confirm dialog
 * whose positive listener is VoucherDetailClickListener. useVoucher sends the use request, and a
 * successful reply locks the button as used. Content stays hidden until the detail reply succeeds.
 */
package com.norlerel.sale.module.mycenter;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.base.CommonAc;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.DateUtil;
import com.norlerel.sale.ui.ConfirmDialog;
import com.norlerel.sale.util.StringUtil;
import com.norlerel.sale.util.ToastUtil;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherDetailAc extends CommonAc implements View.OnClickListener {

	private TextView shopNameTv;
	private TextView voucherNameTv;
	private TextView usingTimeTv;
	private TextView ruleTv;
	
	private Button useBtn;
	private ConfirmDialog useDialog;
	
	/**
	 * Sent as t_user_vouchers_id by both the detail request and the use request.
	 */
	private String vouchersId;
	/**
	 * Only "0" makes the use button clickable; "1" and "2" label it as used or expired.
	 */
	private String voucherState;
	
	/**
	 * These five fields are filled from the detail reply's DATA object and then written to the
	 * views by initViews.
	 */
	private String provideName;
	private String voucherName;
	private String startTime;
	private String endTime;
	private String roles;

	Handler handler = new VoucherDetailHandler(this);
	void handleResponse(RequestManager.RequestResult result, int requestCode) {
		// A failed or missing reply shows a toast and leaves the content in its current
		// visibility; a body that is not valid JSON is only printed.
		if (result == null || !result.success) {
			ToastUtil.show(this, getResources().getString(R.string.back_error));
		} else {
			try {
				JSONObject json = new JSONObject(result.data.toString());
				handleJson(json, requestCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	private void handleJson(JSONObject json, int requestCode) {
		if (requestCode == RequestCodes.REQUEST_CODE_70) {
			// A missing or non-boolean SUCCESS counts as false.
			boolean isSucess = json.optBoolean("SUCCESS");
			if (isSucess) {
				try {
					setContentVisible(true);
					JSONObject dataJson = json.optJSONObject("DATA");
					// optString returns an empty string for an absent key, so missing fields show
					// as blank text.
					provideName = dataJson.optString("t_goods_vouchers_provide_name");
					voucherName = dataJson.optString("t_goods_vouchers_name");
					startTime = dataJson.optString("t_goods_vouchers_start_time");
					endTime = dataJson.optString("t_goods_vouchers_end_time");
					roles = dataJson.optString("t_goods_vouchers_roles");
					initViews();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.show(this, getResources().getString(
						R.string.back_error));
			}
		} else if (requestCode == RequestCodes.REQUEST_CODE_71) {
			boolean isSucess = json.optBoolean("SUCCESS");
			if (isSucess) {
				// After a successful use, the button ends up disabled and labelled as used,
				// matching state "1" in setupViews.
				useBtn.setClickable(false);
				useBtn.setText("已使用");
				useBtn.setBackgroundResource(R.drawable.over_used);
			}
			// MESSAGE is shown for both success and failure.
			ToastUtil.show(this, json.optString("MESSAGE"));
		}
	}

	private void initViews() {
		shopNameTv.setText(provideName);
		voucherNameTv.setText("名称:" + voucherName);
		usingTimeTv.setText("使用期限:" + DateUtil.formatDate(startTime, "yyyy-MM-dd") + "至"
				+ DateUtil.formatDate(endTime, "yyyy-MM-dd"));
		// The rules text is unescaped, then stripped by StringUtil, then parsed as HTML;
		// VoucherDetailTagHandler receives tags that Html itself does not handle, and no image
		// getter is given.
		ruleTv.setText(Html.fromHtml(StringUtil.stripHtml(StringUtil.unescape(roles)), null, new VoucherDetailTagHandler(this)));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("代金劵详情");
		setRightIcon(false, 0);
		setContentView(LinearLayout.inflate(this, R.layout.voucher_detail, null));
		// Hidden until the detail reply succeeds.
		setContentVisible(false);
		// Both extras may be absent; the id is then sent as null and the button stays disabled.
		vouchersId = getIntent().getStringExtra("VouchersID");
		voucherState = getIntent().getStringExtra("VoucherState");
		// 初始化组件
		setupViews();
		// 加载代金券详情
		loadDetail();
	}
	/**
	 * 加载代金券详情
	 */
	private void loadDetail() {
		// Without a network, nothing is requested and the error view with its refresh button is shown.
		if (RequestManager.isNetworkAvailable(this)) {
			AjaxParams params = new AjaxParams();
			params.put("user_id", AuctionConstants.pushAlias);
			params.put("t_user_vouchers_id", vouchersId);
			new RequestManager().getInstance().request(this,
					ApiUrls.VOUCHERS_DETAIL_URL, params, handler,
					RequestCodes.REQUEST_CODE_70, "代金劵详情");
		} else {
			showNetError();
		}
	}

	@Override
	protected void onRefresh() {
		hideNetError();
		setContentVisible(false);
		loadDetail();
	}
	/**
	 * 使用弹框
	 */
	private void showUseDialog() {
		// A new dialog is built on every tap of the use button.
		useDialog = new ConfirmDialog(this, 301,
				null);
		useDialog.setMessage("您确定在工作人员协同下使用代金劵么？");
		useDialog.setPositiveButtonListener(new VoucherDetailClickListener(this));
		if (!isFinishing()) {
			useDialog.show();
		}
	}
	/**
	 * 使用代金劵
	 */
	final void useVoucher() {
		// Without a network nothing is sent and no message is shown.
		if (RequestManager.isNetworkAvailable(this)) {
			AjaxParams params = new AjaxParams();
			params.put("user_id", AuctionConstants.pushAlias);
			params.put("t_user_vouchers_id", vouchersId);
			// The reply arrives under REQUEST_CODE_71, which handleJson uses to lock the button.
			new RequestManager().getInstance().request(this, ApiUrls.USE_VOUCHERS_URL, params,
					handler, RequestCodes.REQUEST_CODE_71, "使用代金劵");
		}
	}

	/**
	 * 初始化组件
	 */
	private void setupViews() {
		
		shopNameTv = (TextView) findViewById(R.id.voucher_shopname_tv);
		voucherNameTv = (TextView) findViewById(R.id.voucher_name_tv);
		usingTimeTv = (TextView) findViewById(R.id.voucher_usingtime_tv);
		useBtn = (Button) findViewById(R.id.vouvher_use_btn);
		ruleTv = (TextView) findViewById(R.id.rule_tv);
		
		// Order matters: setOnClickListener makes the view clickable, so the setClickable(false)
		// below has to follow it for a non-"0" state to stay disabled.
		useBtn.setOnClickListener(this);
		
		useBtn.setClickable(false);
		useBtn.setBackgroundResource(R.drawable.exit_selected_bg);
		// A missing or unknown state leaves the button disabled with the exit_selected_bg
		// background.
		if ("0".equals(voucherState)) {
			useBtn.setClickable(true);
			useBtn.setText("使用");
			useBtn.setBackgroundResource(R.drawable.exit_selector_bg);
		} else if ("1".equals(voucherState)) {
			useBtn.setText("已使用");
			useBtn.setBackgroundResource(R.drawable.over_used);
		} else if ("2".equals(voucherState)) {
			useBtn.setText("已过期");
			useBtn.setBackgroundResource(R.drawable.over_used);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The use button is the only view this listener handles; any other id is ignored.
		case R.id.vouvher_use_btn:
			showUseDialog();
			break;
		}
	}
}
