/*
 * Paged list of the user's vouchers, plus a dialog to redeem a voucher code. loadVouchers posts
 * the page in pageIndex with a size of 10. handleResponse and handleJson process replies for the
 * list (REQUEST_CODE_68) and for redemption (REQUEST_CODE_69). pageMode (0 refresh, otherwise
 * load-more) decides whether the adapter is cleared first and which list animation stops. Every
 * onResume and every successful redemption restarts from page 1. The private adapter keeps its own
 * copy of all loaded rows and styles each row by its STATE.
 */
package com.norlerel.sale.module.mycenter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.base.CommonAc;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.module.data.VoucherData;
import com.norlerel.sale.module.data.VoucherData.VoucherInfo;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.DateUtil;
import com.norlerel.sale.util.GsonUtils;
import com.norlerel.sale.util.InputMethodUtils;
import com.norlerel.sale.ui.ConfirmDialog;
import com.norlerel.sale.ui.zlistview.ZListAdapter;
import com.norlerel.sale.ui.zlistview.ZListView;
import com.norlerel.sale.ui.zlistview.ZSwipeItem;
import com.norlerel.sale.util.LogUtil;
import com.norlerel.sale.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的代金券
 */
public class VoucherAc extends CommonAc {

	/**
	 * Sent as size; a page shorter than this is treated as the last one.
	 */
	private static final int pageSize = 10;
	private LinearLayout neterrorLin;
	private View emptyView;
	ZListView listView;
	private VoucherAdapter adapter;
	private VoucherData voucherData;
	private ConfirmDialog exchangeDialog;

	/**
	 * Sent as begin; it starts at 1 and is reset to 1 on every refresh.
	 */
	int pageIndex = 1;
	/**
	 * 0 means refresh (clear, then stop pull-refresh); any other value means load-more.
	 */
	int pageMode = 0;
	/**
	 * Passed as the last argument of the list request; onResume sets it back to true.
	 */
	boolean showDialog = true;

	/**
	 * Holds only the most recently received page; the adapter keeps the accumulated rows.
	 */
	ArrayList<VoucherInfo> vouchers = new ArrayList<VoucherInfo>();
	Handler handler = new VoucherHandler(this);
	/**
	 * A null or failed result shows the error toast. A body that is not valid JSON is logged.
	 */
	protected void handleResponse(RequestManager.RequestResult result, int requestCode) {
		if (result == null || !result.success) {
			ToastUtil.show(this, getResources().getString(R.string.back_error));
			// Only list requests touch the list animations; a failed redemption just shows the
			// toast.
			if (requestCode == RequestCodes.REQUEST_CODE_68) {
				stopListLoading();
			}
		} else {
			try {
				JSONObject json = new JSONObject(result.data.toString());
				handleJson(json, requestCode);
			} catch (JSONException e) {
				e.printStackTrace();
				if (requestCode == RequestCodes.REQUEST_CODE_68) {
					stopListLoading();
				}
			}
		}
	}

	private void stopListLoading() {
		// Ends whichever animation pageMode marks as running.
		if (pageMode == 0) {
			listView.stopRefresh();
		} else {
			// Only failures get here, so the next load-more asks for this page again.
			pageIndex--;
			listView.stopLoadMore();
		}
	}
	private void handleJson(JSONObject json,int requestCode) {
		if(requestCode == RequestCodes.REQUEST_CODE_68){
			// A missing or non-boolean SUCCESS counts as false.
			boolean isSucess = json.optBoolean("SUCCESS");
			if (isSucess) {
				setContentVisible(true);
				neterrorLin.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				// A refresh empties both lists before the new page is appended, so page 1 replaces
				// the old rows.
				if (pageMode == 0) {
					clearList();
				}
				voucherData = GsonUtils.fromJson(json.toString(),
						VoucherData.class);
				if (voucherData != null && voucherData.DATA != null) {
					// Replaces the field with this page alone; initViews then appends it to the
					// adapter.
					vouchers = voucherData.DATA;
					initViews();
					// 处理数据
					updatePullLoad(vouchers);
					// 处理刷新结果
					if (pageMode == 0) {
						listView.stopRefresh();
					} else {
						// 加载更多
						if (vouchers.size() < pageSize) {
							listView.setNoMoreData();
						} else {
							listView.stopLoadMore();
						}
					}
				} else {
					// With no parsed DATA the empty view is shown; in load-more mode paging also
					// ends.
					listView.setEmptyView(emptyView);
					if (pageMode == 1) {
						listView.setNoMoreData();
					} else {
						listView.stopRefresh();
					}
				}
			} else {
				ToastUtil.show(this, getResources().getString(
						R.string.back_error));
				stopListLoading();
			}
		}else if(requestCode == RequestCodes.REQUEST_CODE_69){
			// The server MESSAGE is shown whether or not the redemption succeeded.
			ToastUtil.show(this, json.optString("MESSAGE"));
			boolean isSucess = json.optBoolean("SUCCESS");
			if (isSucess) {
				// Reloads from page 1 in refresh mode so the list is rebuilt after a successful
				// redemption.
				pageMode = 0;
				pageIndex = 1;
				loadVouchers();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		InputMethodUtils.setAdjustResizeMode(this);
		initTitle();
		setContentView(LinearLayout.inflate(this, R.layout.voucher, null));
		// Content stays hidden until the first successful list reply or the error layout.
		setContentVisible(false);
		setupViews();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Every return to the screen reloads page 1, dropping any pages added by load-more.
		showDialog = true;
		pageMode = 0;
		pageIndex = 1;
		loadVouchers();
	}

	private void initTitle() {
		setTitle(getResources().getString(R.string.voucher));
		setRightIcon(false, 0);
		setRightTextVisible(true);
		setRightText("添加");
	}

	/**
	 * 初始化组件
	 */
	private void setupViews() {

		// 网络异常布局
		neterrorLin = (LinearLayout) findViewById(R.id.neterror_lin);
		// 刷新按钮
		View refreshBtn = neterrorLin.findViewById(R.id.refresh_btn);
		// The retry button inside the network-error layout.
		refreshBtn.setOnClickListener(new VoucherRefreshListener(this));

		// 空的view
		emptyView = (View) findViewById(R.id.view);
		listView = (ZListView) findViewById(R.id.listview);

		listView.setScrollbarFadingEnabled(true);

		listView.setPullFooter(true);
		// remove click effect
		listView.setSelector(android.R.color.transparent);
		listView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		listView.setXListViewListener(new VoucherListListener(this));
		listView.setOnItemClickListener(new VoucherItemClickListener(this));

		adapter = new VoucherAdapter(this);
		listView.setAdapter(adapter);

	}

	@Override
	protected void onRightTextClick() {
		showExchangeDialog();
	}

	/**
	 * 清空列表数据
	 */
	private void clearList() {
		// The activity list and the adapter's list are separate, so both are cleared.
		vouchers.clear();
		adapter.clear();
		adapter.notifyDataSetInvalidated();
	}

	protected void initViews() {
		// Appends rather than replaces, so load-more pages accumulate; a refresh has already
		// cleared the adapter in handleJson.
		adapter.addItems(vouchers);
		adapter.notifyDataSetChanged();

	}

	/**
	 * 更新加载更多
	 */
	private void updatePullLoad(List<VoucherInfo> list) {
		// Example: 10 items keep pull-load on, 9 turn it off.
		if (list.size() == 0 || list.size() < pageSize) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
	}
	public void loadVouchers() {
		// Without a network nothing is sent and the error layout replaces the list.
		if (RequestManager.isNetworkAvailable(this)) {

			AjaxParams params = new AjaxParams();
			params.put("user_id", AuctionConstants.pushAlias);
			// Both paging values are sent as strings.
			params.put("begin", pageIndex + "");
			params.put("size", pageSize + "");
			new RequestManager().getInstance().send(this, ApiUrls.MY_VOUCHERS_URL,
					params, handler, RequestCodes.REQUEST_CODE_68, "我的代金劵",
					showDialog);
		} else {
			showNetError();
		}
	}
	@Override
	public void showNetError() {
		setContentVisible(true);
		emptyView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		neterrorLin.setVisibility(View.VISIBLE);
	}

	private void showExchangeDialog() {
		// A new dialog is built on each tap; exchangeVoucher reads the code field from the latest
		// one.
		exchangeDialog = new ConfirmDialog(this, 305,
				null);
		exchangeDialog.setMessage("兑换代金劵");
		exchangeDialog
				.setPositiveButtonListener(new VoucherRetryClickListener(this));
		// On a finishing activity the dialog is built but not shown.
		if (!isFinishing()) {
			exchangeDialog.show();
		}
	}
	
	/**
	 * Needs showExchangeDialog to have run first, because it reads voucher_et from
	 * exchangeDialog's content view. Without the sfsConnected flag it only logs, and without a
	 * network it does nothing. The code is sent as typed, even if empty.
	 */
	protected void exchangeVoucher() {
		if (AuctionConstants.sfsConnected) {
			if (RequestManager.isNetworkAvailable(this)) {
				EditText voucherET = (EditText) exchangeDialog.getContentView().findViewById(R.id.voucher_et);
				String voucherCodeStr = voucherET.getText().toString();
				AjaxParams params = new AjaxParams();
				params.put("user_id", AuctionConstants.pushAlias);
				params.put("vouchers_code", voucherCodeStr);
				new RequestManager().getInstance().request(this, ApiUrls.USE_VOUCHERS_CODE_URL, params,
						handler, RequestCodes.REQUEST_CODE_69, "兑换代金劵");
			}
		} else {
			LogUtil.log("进行登录...");
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		// Slide animation for leaving the screen.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the addActivity registration made in onCreate.
		BaseApplication.getInstance().removeActivity(this);
	}

	/**
	 * Adapter backed by its own list, which addItems fills and clear empties; each row is inflated
	 * from item_voucher and bound by position.
	 */
	private class VoucherAdapter extends ZListAdapter {

		private ArrayList<VoucherInfo> vouchers = new ArrayList<VoucherInfo>();
		private Activity activity;

		public VoucherAdapter(Activity activity) {
			this.activity = activity;
		}

		public void addItems(List<VoucherInfo> list) {
			if (this.vouchers != null) {
				this.vouchers.addAll(list);
			}
		}

		public void clear() {
			vouchers.clear();
		}

		@Override
		public int getCount() {
			return vouchers.size();
		}

		@Override
		public Object getItem(int position) {
			return vouchers.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as its id.
			return position;
		}

		@Override
		public int getSwipeViewId(int position) {
			return R.id.swipe_item;
		}

		@Override
		public View newView(int position, ViewGroup parent) {
			return activity.getLayoutInflater().inflate(
					R.layout.item_voucher, parent, false);
		}

		@Override
		public void bindView(int position, View view) {
			ZSwipeItem swipeView = (ZSwipeItem) view
					.findViewById(R.id.swipe_item);
			// Rows use the swipe layout, but swiping is turned off.
			swipeView.setSwipeEnabled(false);
			LinearLayout bgLin = (LinearLayout) view.findViewById(R.id.bg_lin);
			
			TextView voucherLogo = (TextView) view.findViewById(R.id.voucher_logo);
			// 代金劵紧靠在一起时显示间距
			View frist_view = (View) view.findViewById(R.id.frist_view);
			// Only the first row shows the top spacing view; later rows hide it.
			if (position == 0) {
				frist_view.setVisibility(View.VISIBLE);
			} else {
				frist_view.setVisibility(View.GONE);
			}
			TextView voucherPriceTv = (TextView) view
					.findViewById(R.id.voucher_price_tv);
			TextView voucherStatusTv = (TextView) view
					.findViewById(R.id.voucher_status_tv);
			TextView voucherUsingShopTv = (TextView) view
					.findViewById(R.id.voucher_usingshop_tv);
			TextView voucherConditionTv = (TextView) view
					.findViewById(R.id.voucher_condition_tv);
			TextView voucherDateTv = (TextView) view
					.findViewById(R.id.voucher_date_tv);
			VoucherInfo voucher = vouchers.get(position);
			// States "0", "1" and "2" set the background, colours and status text; any other value
			// leaves those untouched.
			if (voucher.STATE.equals("0")) {
				// 未使用
				bgLin.setBackgroundDrawable(getResources().getDrawable(R.drawable.voucher_normal));
				voucherStatusTv.setTextColor(Color.parseColor("#ff0000"));
				
				voucherLogo.setTextColor(Color.parseColor("#ff0000"));
				voucherStatusTv.setTextColor(Color.parseColor("#ff0000"));
				voucherPriceTv.setTextColor(Color.parseColor("#ff0000"));
				voucherStatusTv.setText("未使用");
				voucherUsingShopTv.setTextColor(Color.parseColor("#444444"));
			} else if (voucher.STATE.equals("1")) {
				// 已使用
				bgLin.setBackgroundDrawable(getResources().getDrawable(R.drawable.voucher_used));
				voucherStatusTv.setTextColor(Color.parseColor("#499fff"));
				
				voucherLogo.setTextColor(Color.parseColor("#499fff"));
				voucherStatusTv.setTextColor(Color.parseColor("#499fff"));
				voucherPriceTv.setTextColor(Color.parseColor("#499fff"));
				voucherStatusTv.setText("已使用");
				voucherUsingShopTv.setTextColor(Color.parseColor("#444444"));
			} else if (voucher.STATE.equals("2")) {
				// 已过期
				bgLin.setBackgroundDrawable(getResources().getDrawable(R.drawable.voucher_overdata));
				voucherStatusTv.setTextColor(Color.parseColor("#888888"));
				
				voucherLogo.setTextColor(Color.parseColor("#888888"));
				voucherStatusTv.setTextColor(Color.parseColor("#888888"));
				voucherPriceTv.setTextColor(Color.parseColor("#888888"));
				voucherStatusTv.setText("已过期");
				voucherUsingShopTv.setTextColor(Color.parseColor("#888888"));
			}
			
			// Both dates are formatted as yyyy-MM-dd and joined into one validity range.
			voucherDateTv.setText(DateUtil.formatDate(voucher.t_goods_vouchers_start_time, "yyyy-MM-dd") + "至"
					+ DateUtil.formatDate(voucher.t_goods_vouchers_end_time, "yyyy-MM-dd"));
			voucherConditionTv.setText(voucher.t_goods_vouchers_conditions);
			// Price text is shown exactly as received.
			voucherPriceTv.setText(voucher.t_goods_vouchers_price);
			voucherUsingShopTv.setText(voucher.t_goods_vouchers_name);
		}

	}
}
