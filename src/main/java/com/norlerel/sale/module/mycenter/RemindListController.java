/*
 * Builds and drives a paged list of goods that have reminders for the user sent as user_id.
 * createView inflates the layout and wires up the list, its pull listener, row clicks and the
 * refresh button, so it must run before any load. loadData posts a page request; RemindListHandler
 * passes the result to handleResponse, which appends rows to RemindGoodsAdapter. pageIndex and
 * loadType are shared with RemindListLoadListener and RemindListHandler. A delete goes from a
 * row's icon through a confirm dialog and a handler message to deleteRemind, and a successful
 * delete reloads from page 1.
 */
package com.norlerel.sale.module.mycenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norlerel.sale.R;
import com.norlerel.sale.util.ToastUtil;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.request.RequestManager.RequestResult;
import com.norlerel.sale.module.data.MyRemindGoodsData;
import com.norlerel.sale.module.data.MyRemindGoodsData.MyRemindGoodsInfo;
import com.norlerel.sale.ui.ConfirmDialog;
import com.norlerel.sale.ui.zlistview.ZListAdapter;
import com.norlerel.sale.ui.zlistview.ZListView;
import com.norlerel.sale.ui.zlistview.ZSwipeItem;
import com.norlerel.sale.util.DateUtil;
import com.norlerel.sale.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 我的提醒列表
 */
public class RemindListController implements OnClickListener {

	/**
	 * Host activity; it supplies the inflater, the resources, and the context for toasts, dialogs
	 * and the detail screen.
	 */
	Activity activity;

	ZListView listView;

	private View contentView;

	private RemindGoodsAdapter adapter;

	private View emptyView;// 空白布局

	private LinearLayout errorLayout;// 网络失败布局

	/**
	 * Page number sent as "begin", starting at 1; refresh resets it and load-more adds one.
	 */
	int pageIndex = 1;

	/**
	 * Page size sent as "size"; a page shorter than this turns off pull-to-load.
	 */
	public final static int COUNT = 10;

	/**
	 * RemindListHandler reads this to decide whether to stop the refresh or the load-more
	 * animation.
	 */
	int loadType = 0; // 0表示新加载 1表示添加

	private MyRemindGoodsData remindData = new MyRemindGoodsData();

	/**
	 * Created with the no-argument Handler constructor when the controller is built, so it binds
	 * to that thread's Looper; build the controller on the main thread.
	 */
	Handler handler = new RemindListHandler(this);

	public RemindListController(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Sets the empty view first, so an empty result shows the placeholder. A failed request toasts
	 * the no-connection string. Otherwise result.data must be JSON with a boolean SUCCESS, and a
	 * false value toasts MESSAGE. Parse errors, including a missing SUCCESS key, are printed and
	 * dropped.
	 */
	protected void handleResponse(RequestResult result, int requestCode) {
		listView.setEmptyView(emptyView);
		if (!result.success) {
			ToastUtil.show(activity,activity.getResources().getString(R.string.notconnection));
		} else {
			try {
				JSONObject obj = new JSONObject(result.data.toString());
				if (obj.getBoolean("SUCCESS")) {
					handleJsonResponse(obj, requestCode, obj.optString("MESSAGE"));
				} else {
					ToastUtil.show(activity,obj.optString("MESSAGE"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows the network-error layout, whose refresh button retries loadData, in place of both the
	 * list and the empty view.
	 */
	final void showErrorView() {
		emptyView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Leaves the empty view alone; the list, through setEmptyView, decides whether it shows.
	 */
	final void showListView() {
		listView.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
	}

	/**
	 * MY_REMIND_GOODS parses the whole response and appends its DATA; a null parse or null DATA
	 * shows a toast instead. UPDATE_REMIND_CONF, the delete result, toasts its message and
	 * restarts at page 1 with loadType 0 and cleared rows.
	 */
	private void handleJsonResponse(JSONObject response, int requestCode, String message) {
		if (requestCode == RequestCodes.MY_REMIND_GOODS) {
			remindData = GsonUtils.fromJson(response.toString(), MyRemindGoodsData.class);
			if (remindData != null && remindData.DATA != null) {
				addData(remindData.DATA);
				updatePullLoadState(remindData.DATA);
			} else {
				ToastUtil.show(activity,"数据异常！");
			}
		} else if (requestCode == RequestCodes.UPDATE_REMIND_CONF) {
			ToastUtil.show(activity,message);
			loadType = 0;
			pageIndex = 1;
			clearData();
			loadData();
		}
	}

	private void updatePullLoadState(List<MyRemindGoodsInfo> goods) {
		// For example, 7 rows (fewer than COUNT's 10) turn pull-to-load off, while exactly 10
		// leave it on, so one more page can still be pulled after a full last page.
		if (goods.size() == 0 || goods.size() < COUNT) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
	}

	protected void addData(List<MyRemindGoodsInfo> notices) {
		// Appends only; a fresh load relies on clearData having run first.
		adapter.addGoods(notices);
		adapter.notifyDataSetChanged();
	}

	public View createView() {
		contentView = activity.getLayoutInflater().inflate(R.layout.auc_zlist, null);
		errorLayout = (LinearLayout) contentView.findViewById(R.id.neterror_lin);
		contentView.findViewById(R.id.refresh_btn).setOnClickListener(this);
		emptyView = contentView.findViewById(R.id.view);
		listView = (ZListView) contentView.findViewById(R.id.listview);
		listView.setPullFooter(true);
		listView.setScrollbarFadingEnabled(true);
		listView.setDivider(new ColorDrawable(activity.getResources().getColor(R.color.color_ee)));
		listView.setSelector(android.R.color.transparent);
		listView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Pull-down and pull-up go to RemindListLoadListener, which updates pageIndex and loadType
		// here.
		listView.setXListViewListener(new RemindListLoadListener(this));
		listView.setOnItemClickListener(new RemindItemClickListener(this));
		adapter = new RemindGoodsAdapter(activity);
		listView.setAdapter(adapter);
		return contentView;
	}

	/** 请求数据 */
	public void loadData() {
		// Without the connected flag, only a toast is shown and no request or handler message
		// follows.
		if (!AuctionConstants.sfsConnected) {
			ToastUtil.show(activity,"您尚未登录...");
		} else {
			AjaxParams param = new AjaxParams();
			param.put("user_id", AuctionConstants.pushAlias);
			// begin is the page number, not an offset: after two load-mores it is "3", with size
			// "10".
			param.put("begin", pageIndex + "");
			param.put("size", COUNT + "");
			new RequestManager().getInstance().request(activity, ApiUrls.REMIND_LIST_SET_GOODS_URL, param, handler, RequestCodes.MY_REMIND_GOODS, "我的提醒拍品接口");
		}
	}

	/**
	 * 删除提醒
	 * 
	 * @param auctionGoodsId
	 * @param startTime
	 * @param endTime
	 */
	public void deleteRemind(String auctionGoodsId,final String startTime,final String endTime) {
		// Turns the reminder off by sending both switches as "0" together with the given times.
		// The result comes back as UPDATE_REMIND_CONF, which triggers a reload.
		AjaxParams param = new AjaxParams();
		param.put("user_id", AuctionConstants.pushAlias);
		param.put("auction_goods_id", auctionGoodsId);
		param.put("remind_conf_goods_start_switch", "0");
		param.put("remind_conf_goods_start_time", startTime);
		param.put("remind_conf_goods_end_switch", "0");
		param.put("remind_conf_goods_end_time", endTime);
		new RequestManager().getInstance().request(activity, ApiUrls.REMIND_CONF_UPDATE_GOODS_URL, param, handler, RequestCodes.UPDATE_REMIND_CONF, "删除我的拍品提醒接口");
	}

	final void clearData() {
		// remindData's list is cleared only when it holds DATA. The adapter is always cleared.
		if (remindData != null && remindData.DATA != null) {
			remindData.DATA.clear();
		}
		adapter.clearGoods();
		adapter.notifyDataSetInvalidated();
	}

	/**
	 * Holds its own goodsList, separate from remindData. addGoods adds rows, clearGoods drops
	 * them, and bindView fills each row.
	 */
	class RemindGoodsAdapter extends ZListAdapter {
		final RemindListController controller = RemindListController.this;
		private List<MyRemindGoodsInfo> goodsList = new ArrayList<MyRemindGoodsInfo>();
		private Activity activity;
		private int imageWidth;
		private int imageHeight;
		private Bitmap placeholderBitmap;

		public RemindGoodsAdapter(Activity activity) {
			super();
			this.activity = activity;
			// 70 dp converted to pixels; the square size is passed to Picasso's resize.
			imageWidth = DateUtil.dip2px(activity, 70.0F);
			imageHeight = imageWidth;
		}

		public void addGoods(List<MyRemindGoodsInfo> notices) {
			if (goodsList != null) {
				goodsList.addAll(notices);
			}
		}

		public void clearGoods() {
			this.goodsList.clear();
		}

		@Override
		public int getCount() {
			return goodsList.size();
		}

		@Override
		public Object getItem(int position) {
			return goodsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getSwipeViewId(int position) {
			return R.id.swipe_item;
		}

		@Override
		public View newView(int position, ViewGroup arg1) {
			return activity.getLayoutInflater().inflate(R.layout.item_goods_remind, arg1, false);
		}

		@Override
		public void bindView(int position, View view) {
			ZSwipeItem swipeItem = (ZSwipeItem) view.findViewById(R.id.swipe_item);
			swipeItem.setSwipeEnabled(false);
			TextView nameView = (TextView) view.findViewById(R.id.goods_name_tv);
			TextView accessPriceView = (TextView) view.findViewById(R.id.access_price_tv);
			TextView lowPriceView = (TextView) view.findViewById(R.id.low_price_tv);
			TextView startTimeView = (TextView) view.findViewById(R.id.start_time_tv);
			ImageView deleteView = (ImageView) view.findViewById(R.id.delete_iv);
			ImageView imageView = (ImageView) view.findViewById(R.id.auctioninfo_goods_iv);
			MyRemindGoodsInfo remind = goodsList.get(position);
			nameView.setText(remind.auction_goods_name);
			accessPriceView.setText(remind.auction_goods_assess_price);
			lowPriceView.setText(remind.auction_goods_low_price);
			if (!TextUtils.isEmpty(remind.auction_goods_logo)) {
				String logoImage = remind.auction_goods_logo;
				// The logo may list several names separated by commas, and only the first is used:
				// "a.jpg,b.jpg" loads BASE_URL + "/upload/pmGoods/a.jpg".
				if (remind.auction_goods_logo.contains(",")) {
					logoImage = remind.auction_goods_logo.split(",")[0];
				}
				String url = ApiUrls.BASE_URL + "/upload/pmGoods/" + logoImage;
				Picasso.with(activity).load(url).placeholder(R.drawable.default_icon).centerCrop().resize(imageWidth, imageHeight).error(R.drawable.default_icon)
						.into(imageView);
			} else {
				// Cancels any pending load for this recycled view, so an earlier row's image does
				// not replace the default icon.
				Picasso.with(activity).cancelRequest(imageView);
				imageView.setImageResource(R.drawable.default_icon);
			}
			// State "0" shows the start time in green; any other state shows the end time in red.
			if (remind.auction_goods_state.equals("0")) {
				startTimeView.setTextColor(activity.getResources().getColor(R.color.color_announcement_green));
				startTimeView.setText(DateUtil.formatDate(remind.auction_goods_start_time, "MM月dd日 HH:mm 开始"));
			} else {
				startTimeView.setTextColor(activity.getResources().getColor(R.color.color_announcement_red));
				startTimeView.setText(DateUtil.formatDate(remind.auction_goods_end_time, "MM月dd日 HH:mm 结束"));
			}
			// A new listener is made on each bind, so the icon acts on the row now shown.
			deleteView.setOnClickListener(new RemindGoodsOptionListener(this, remind));
		}
	}

	/**
	 * Confirming posts a message rather than deleting directly. The dialog is shown only while the
	 * activity is not finishing, so it is never attached to a closing window.
	 */
	protected void showDeleteDialog(final MyRemindGoodsInfo remind) {
		ConfirmDialog dialog = new ConfirmDialog(activity, 301, null);
		dialog.setMessage("您确定需要删除该提醒么?");
		dialog.setPositiveButtonListener(new RemindGoodsClickListener(this, remind));

		if (!activity.isFinishing()) {
			dialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh_btn:
			// Retries the current pageIndex without clearing rows.
			loadData();
			break;
		}
	}

	class RemindItemInfo {
		public String goodsId;
		public String goodsName;
		public String goodsLogo;
		public String startTime;
		public String endTime;
	}

	class RemindGoodsOptionListener implements OnClickListener {
		RemindGoodsAdapter adapter;
		MyRemindGoodsInfo remind;

		public RemindGoodsOptionListener(RemindGoodsAdapter adapter, MyRemindGoodsInfo remind) {
			this.adapter = adapter;
			this.remind = remind;
		}

		@Override
		public void onClick(View view) {
			showDeleteDialog(remind);
		}
	}

	class RemindGoodsClickListener implements OnClickListener {
		RemindListController listener;
		MyRemindGoodsInfo remind;

		public RemindGoodsClickListener(RemindListController listener, MyRemindGoodsInfo remind) {
			this.listener = listener;
			this.remind = remind;
		}

		@Override
		public void onClick(View v) {
			// Sent with what 100 and the row as obj; RemindListHandler turns it into a
			// deleteRemind call.
			Message msg = new Message();
			msg.what = 100;
			msg.obj = remind;
			handler.sendMessage(msg);
		}
	}

	private class ViewHolder {
		TextView nameView;
		TextView accessPriceView;
		TextView lowPriceView;
		TextView startTimeView;
		ImageView imageView;
	};
}
