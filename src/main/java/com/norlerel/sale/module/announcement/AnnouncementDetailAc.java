/*
 * Shows one announcement's details and lets the user set a reminder, open its website, call its
 * contact number or share it. onCreate hides the content, reads the announcement id from the
 * intent, then sends a detail request and, when logged in with a push alias, a reminder-state
 * request. Both answers come back through handler into handleResult, which checks the JSON
 * envelope and passes successful bodies to handleResponse. pendingCount tracks outstanding
 * requests so the content appears once the last one is handled. The detail answer fills the views
 * and web content and may disable the reminder button; the reminder answer sets the button's label
 * and icon.
 */
package com.norlerel.sale.module.announcement;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.base.CommonAc;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.module.data.DetailData;
import com.norlerel.sale.module.data.MsgData;
import com.norlerel.sale.module.data.RemindData;
import com.norlerel.sale.module.mycenter.LoginAc;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.AppNavigator;
import com.norlerel.sale.util.DateUtil;
import com.norlerel.sale.util.DownloadTask;
import com.norlerel.sale.util.GsonUtils;
import com.norlerel.sale.util.InputMethodUtils;
import com.norlerel.sale.util.ToastUtil;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class AnnouncementDetailAc extends CommonAc implements
		View.OnClickListener {
	private TextView priceStartTimeTv, priceEndTimeTv, nameTv, webSiteTv, settingStrTv,cartellinoTv;
	private LinearLayout setClockTimeLayout,startTimeLayout;
	private String websiteAddress;
	private ImageView timeClockIcon;
	private ImageView callIcon;
	private WebView webView;
	private DetailData detailData;
	private MsgData.MsgDataDetail msgDetail;
	private String from;
	private String announcementId;
	/**
	 * Raised before each request is sent and lowered in handleResponse; the content becomes
	 * visible when it returns to zero.
	 */
	private int pendingCount = 0; // 请求的个数
	RemindData remindData;
	/**
	 * "1" unless the screen was opened from the message list, where it takes the message's
	 * remind_state; "0" combined with an expired reminder resets the button in initViews.
	 */
	private String remindState = "1";
	private Handler handler = new AnnouncementDetailHandler(this);
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver timeSettingReceiver = new AnnouncementDetailReceiver(this);
	private Drawable clockDrawable;
	
	/**
	 * A failed transport shows a no-connection toast, a body whose SUCCESS flag is false shows its
	 * MESSAGE, and parse errors are printed and dropped; only answers that reach handleResponse
	 * lower pendingCount.
	 */
	protected void handleResult(RequestManager.RequestResult result, int requestCode) {
		if (!result.success) {
			ToastUtil.show(AnnouncementDetailAc.this, getResources().getString(R.string.notconnection));
			return;
		} else {
			try {
				JSONObject json = new JSONObject(result.data.toString());
				boolean isSuccess = json.optBoolean("SUCCESS");
				if (!isSuccess) {
					ToastUtil.show(AnnouncementDetailAc.this, json.optString("MESSAGE"));
				} else {
					String jsonMsg = json.optString("MESSAGE");
					handleResponse(json, requestCode, jsonMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Dispatches on the request code: code 7 carries the announcement detail and code 8 the user's
	 * reminder configuration, each mapped from the whole JSON object onto its data class.
	 */
	private void handleResponse(JSONObject json, int requestCode, String jsonMsg) {
		// With two requests sent (logged in), the first handled answer leaves 1 and the content
		// stays hidden; the second brings it to 0 and shows it.
		pendingCount--;
		if (pendingCount == 0) {
			setContentVisible(true);
		}
		if (requestCode == RequestCodes.REQUEST_CODE_7) {// 公告详情
			detailData = GsonUtils.fromJson(json.toString(), DetailData.class);
			updateDetailView();

		} else if (requestCode == RequestCodes.REQUEST_CODE_8) {// //判断公告是否已经设置提醒
			remindData = GsonUtils.fromJson(json.toString(), RemindData.class);
			initViews();
		} 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();
		
		View contentLayout = LinearLayout.inflate(this,
				R.layout.auc_announcement_detail, null);
		setContentView(contentLayout);
		// Kept hidden until every pending request has been answered.
		setContentVisible(false);
		BaseApplication.getInstance().addActivity(this);
		InputMethodUtils.setAdjustResizeMode(this);
		findViews();
		registerTimeReceiver();
		// Must run before requestDetail and requestRemind, since both send announcementId.
		readIntentExtras();
		requestDetail();
		if (AuctionConstants.sfsConnected) {// 已登录
			if (!TextUtils.isEmpty(AuctionConstants.pushAlias)) {
				// This request's counter is raised here, while requestDetail raises its own.
				pendingCount++;
				requestRemind();// 如果有user_id 请求提醒信息
			}
		}
	}
	
	private void initTitleBar() {
		setTitle(getResources().getString(R.string.announcement_detail));
		setRightIcon(true, R.drawable.share_icon_selector);
		setRightTextVisible(false);
	}
	
	private void registerTimeReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.norlerel.sale.module.auction.RemindTimeSetting");
		registerReceiver(timeSettingReceiver, intentFilter);
	}

	
	/**
	 * The label reads "已设置" (set) when either switch is "1", otherwise "设置提醒". Afterwards, if
	 * exactly one switch is on and that reminder's moment has already passed, an entry opened from
	 * the message list with remindState "0" is shown as unset again.
	 */
	protected void initViews() {// //初始化提醒设置
		if (remindData != null && remindData.DATA != null) {
			String isAssessPriceSet = remindData.DATA.remind_conf_assess_price_switch;// 保证金是否设置提醒
			// 1：开启 0：关闭
			String isAuctionStartSet = remindData.DATA.remind_conf_auction_start_switch;// 拍卖开始是否设置提醒
			if ("1".equals(isAssessPriceSet) || "1".equals(isAuctionStartSet)) {// 保证金拍卖会其中一个有提醒设置
				setRemindButton(
						"已设置",
						R.drawable.time_clock_selected);
			} else {
				setRemindButton("设置提醒",
						R.drawable.time_clock_nomal);
			}
			boolean isTimeExpire = false;// 已设置提醒的时间已过期
			// 保证金截止时间有设置提醒，取保证金截止时间-8小时；如果拍卖会开始时间有设置提醒，取拍卖会开始时间-10分；
			if ("1".equals(isAssessPriceSet) && "0".equals(isAuctionStartSet) || "0".equals(isAssessPriceSet) && "1".equals(isAuctionStartSet)) {//一个设置提醒，一个没有
				if ("1".equals(isAssessPriceSet) == true) {//保证金时间已设置提醒了
					// Times are epoch milliseconds in strings; the deposit reminder fires 8 h
					// (28,800,000 ms) before the deadline, so a deadline of 100,000,000 gives
					// 71,200,000, which counts as expired once the clock passes it.
					if (!TextUtils.isEmpty(remindData.DATA.announcement_assess_price_endtime) && (Long.valueOf(Long.parseLong(remindData.DATA.announcement_assess_price_endtime)-8*60*60*1000)<System.currentTimeMillis())) {
						isTimeExpire = true;
					}
				}
				if ("1".equals(isAuctionStartSet) == true) {//拍卖会开始时间已设置提醒了
					// The auction-start reminder fires 10 minutes (600,000 ms) before the start
					// time.
					if (!TextUtils.isEmpty(remindData.DATA.announcement_auction_start_time) && (Long.valueOf(Long.parseLong(remindData.DATA.announcement_auction_start_time)-10*60*1000)<System.currentTimeMillis())) {
						isTimeExpire = true;
					}
				}
			}
			if ("0".equals(remindState) && isTimeExpire) {// 从消息列表来的，消息本身是不是设置过了提醒
				setRemindButton(
						"设置提醒",
						R.drawable.time_clock_nomal);
			}
		} else {
			setRemindButton(
					"设置提醒",
					R.drawable.time_clock_nomal);
		}
	}
	
	/**
	 * onBackPressed reads this label back to report ISSET to the caller, so the exact text "已设置"
	 * carries meaning.
	 */
	void setRemindButton(String text, int imageId) {
		settingStrTv.setText(text);
		timeClockIcon.setImageResource(imageId);
	}
	
	/**
	 * The content field is a relative path, joined to BASE_URL with "/"; an empty path leaves the
	 * web view unloaded, though it is still looked up so onBackPressed can query it.
	 */
	private void loadWebView(String url) {
		webView = (WebView) findViewById(R.id.myWebView);
		if (!TextUtils.isEmpty(url)) {
			WebSettings webSetting = webView.getSettings();
			webSetting.setJavaScriptEnabled(true);
			webSetting.setBuiltInZoomControls(true);
			DateUtil.setupWebView(webView, webView);
			webView.requestFocus();
			url = ApiUrls.BASE_URL + "/" + url;
			webView.loadUrl(url);
			webView.setWebViewClient(new UrlHandlerClient());
		}
	}
	
	/**
	 * Handles every link tapped inside the content and returns true, so the web view never
	 * navigates by itself: download links go to DownloadTask when external storage is "mounted",
	 * tel: links open CallAc, and all others open an ACTION_VIEW intent.
	 */
	private class UrlHandlerClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (DateUtil.isDownloadUrl(url)) { // 判断是否为下载链接
				if (!Environment.getExternalStorageState().equals("mounted")) { // 判断sd卡

					ToastUtil.show(AnnouncementDetailAc.this, "无SD卡！");
				} else {
					DownloadTask task = new DownloadTask(
							AnnouncementDetailAc.this);
					task.execute(url); // 下载
				}

			} else if (url.contains("tel:")) {// 公告内容里拨号
				Intent it=new Intent(AnnouncementDetailAc.this,CallAc.class);
				// Takes the text after "tel:"; for "tel:123,456" this yields "123,456", which
				// CallAc splits into two rows.
				it.putExtra("Tel",  url.split("tel:")[1]);
				startActivity(it);
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				startActivity(intent);
			}
			return true;
		}
	}
	
	protected void loadHtml(String description) {
		webView.clearCache(true); // 清除缓存
		webView.loadDataWithBaseURL(null, description, "text/html", "UTF-8",
				null);
	}
	
	/**
	 * Type "2" is a listing: the start-time row is hidden, only the listing deadline is shown, and
	 * the button is disabled once deadline minus 8 h has passed. Any other type is an auction with
	 * two times, and the button is disabled only when the later of the two reminder moments has
	 * passed.
	 */
	protected void updateDetailView() {
		if (detailData != null && detailData.DATA != null) {
			nameTv.setText(detailData.DATA.announcement_name);
			String paikuzhongliang = detailData.DATA.announcement_system_outside_type;
			if (!TextUtils.isEmpty(paikuzhongliang) && "2".equals(paikuzhongliang)) {//挂牌
				startTimeLayout.setVisibility(View.GONE);
				cartellinoTv.setVisibility(View.VISIBLE);
				cartellinoTv.setText("挂牌截止时间:"+DateUtil.formatDate(
						detailData.DATA.announcement_assess_price_endtime,
						"yyyy-MM-dd HH:mm"));
				
				// 挂牌截止提醒时间已过则不能设置提醒
				if (!TextUtils.isEmpty(detailData.DATA.announcement_assess_price_endtime) && (Long.valueOf(Long.parseLong(detailData.DATA.announcement_assess_price_endtime)-8*60*60*1000)<System.currentTimeMillis())) {
					timeClockIcon.setImageDrawable(clockDrawable);
					setClockTimeLayout.setClickable(false);
				}
			} else {//拍卖
				String priceEndTime = detailData.DATA.announcement_assess_price_endtime;// 保证金交纳截止时间
				String paimaiStartTime = detailData.DATA.announcement_auction_start_time;// 拍卖会开始时间
				priceStartTimeTv.setText("保证金截止时间:"+DateUtil.formatDate(priceEndTime, "yyyy-MM-dd HH:mm"));
				priceEndTimeTv.setText("拍卖会开始时间:"+DateUtil.formatDate(paimaiStartTime, "yyyy-MM-dd HH:mm"));
				
				// 两个提醒时间都已过则不能设置提醒
				if ((!TextUtils.isEmpty(priceEndTime)) && (!TextUtils.isEmpty(paimaiStartTime)) && (pickLater((Long.valueOf(Long.parseLong(detailData.DATA.announcement_auction_start_time)-10*60*1000)), (Long.valueOf(Long.parseLong(detailData.DATA.announcement_assess_price_endtime)-8*60*60*1000))) < System.currentTimeMillis())) {
					timeClockIcon.setImageDrawable(clockDrawable);
					setClockTimeLayout.setClickable(false);
				}
			} 
			websiteAddress = detailData.DATA.announcement_website_address;
			loadWebView(detailData.DATA.announcement_content);
		}
	}
	
	/**
	 * Returns the larger value; on a tie both are equal, so either is correct.
	 */
	private Long pickLater(Long timeOne, Long timeTwo){//取晚的
		return timeOne<=timeTwo?timeTwo:timeOne;
	}
	
	/**
	 * 获取上一个页面传过来的数据
	 */
	private void readIntentExtras() {
		from = this.getIntent().getStringExtra("From");
		if (!TextUtils.isEmpty(from) && "1".equals(from)) {
			msgDetail = (MsgData.MsgDataDetail) this.getIntent().getSerializableExtra(
					"Data");
			announcementId = msgDetail.announcement_id;
			remindState = msgDetail.remind_state;
		} else {
			announcementId = this.getIntent().getStringExtra("ID");
		}
	}

	private void findViews() {
		priceStartTimeTv = (TextView) findViewById(R.id.price_starttime_tv);
		priceEndTimeTv = (TextView) findViewById(R.id.price_endtime_tv);
		nameTv = (TextView) findViewById(R.id.announcement_name);
		cartellinoTv =  (TextView) findViewById(R.id.cartellino_tv);
		setClockTimeLayout = (LinearLayout) findViewById(R.id.set_clocktime_lin);
		startTimeLayout =  (LinearLayout) findViewById(R.id.start_time_lin);
		webSiteTv = (TextView) findViewById(R.id.web_site_tv);
		callIcon = (ImageView) findViewById(R.id.call_icon_iv);
		settingStrTv = (TextView) findViewById(R.id.setting_str_tv);
		timeClockIcon = (ImageView) findViewById(R.id.time_clock_iv);
		// Drawable shown in place of the clock icon when reminders can no longer be set.
		clockDrawable = this.getResources().getDrawable(R.drawable.clock_unclickable);
		setClickListeners();
	}
	
	private void setClickListeners() {
		setClockTimeLayout.setOnClickListener(this);
		webSiteTv.setOnClickListener(this);
		callIcon.setOnClickListener(this);
	}
	
	private void requestDetail() {
		pendingCount++;
		AjaxParams params = new AjaxParams();
		params.put("announcement_id", announcementId);
		new RequestManager().getInstance().request(this,
				ApiUrls.ANNOUNCEMENT_DETAIL_URL, params, handler,
				RequestCodes.REQUEST_CODE_7);
	}	
	
	/**
	 * Sends the push alias as user_id together with the announcement id.
	 */
	private void requestRemind() {// //判断公告是否已经设置提醒
		AjaxParams params = new AjaxParams();
		params.put("user_id", AuctionConstants.pushAlias);
		params.put("announcement_id", announcementId);
		new RequestManager().getInstance().request(this,
				ApiUrls.REMIND_CONF_DETAIL_URL, params, handler,
				RequestCodes.REQUEST_CODE_8);
	}

	@Override
	protected void onRightIconClick() {
		Intent it = new Intent(AnnouncementDetailAc.this, ShareAc.class);
		it.putExtra("Share_Contest", nameTv.getText().toString());
		startActivity(it);
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.set_clocktime_lin://提醒设置
			if (AuctionConstants.sfsConnected) {// 已登录
				if(detailData!=null && detailData.DATA!=null){
					String paikuzhongliang = detailData.DATA.announcement_system_outside_type;
					if (!TextUtils.isEmpty(paikuzhongliang)) {
						Intent intent;
						if ("2".equals(paikuzhongliang)) {//挂牌
							intent = new Intent(AnnouncementDetailAc.this,
									CartellinoRemindTimeSetting.class);
						}else{//拍卖
							intent = new Intent(AnnouncementDetailAc.this,
									AnnRemindTimeSetting.class);
						}
						intent.putExtra("Type", 2);
						intent.putExtra("Announcement_id", announcementId);
						intent.putExtra("RemindData", remindData);
						if (detailData != null && detailData.DATA != null) {
							intent.putExtra("AnnouncementAssessPriceEndTime", detailData.DATA.announcement_assess_price_endtime);
							intent.putExtra("AnnouncementAuctionStartTime", detailData.DATA.announcement_auction_start_time);
						}
						startActivity(intent);
					}
				} 
			} else {
				Intent it = new Intent(this, LoginAc.class);
				it.putExtra("ContextName",
						"com.norlerel.sale.module.announcement.AnnouncementDetailAc");
				it.putExtra("ID", announcementId);
				startActivity(it);
				// If the web view has history, this steps it back instead of closing the screen.
				onBackPressed();
			}
			break;
		case R.id.web_site_tv://跳网页
			if (TextUtils.isEmpty(websiteAddress)) {
				ToastUtil.show(AnnouncementDetailAc.this,
						"无相关网页链接");
			} else {
				// Leading and trailing spaces are removed before the address is parsed into a Uri.
				String trimmedAddress = websiteAddress.trim();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri content_url = Uri
						.parse(trimmedAddress);
				intent.setData(content_url);
				startActivity(intent);
			}
			break;
		case R.id.call_icon_iv:
			if (detailData != null && detailData.DATA != null && !TextUtils.isEmpty(detailData.DATA.announcement_tel)) {
				Intent it = new Intent(AnnouncementDetailAc.this, CallAc.class);
				it.putExtra("Tel", detailData.DATA.announcement_tel);
				startActivity(it);
				overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
			} else {
				ToastUtil.show(AnnouncementDetailAc.this, "没有联系方式");
			}
			break;
		default:
			break;
		}

	}
	
	@Override
	public void onBackPressed() {
		// Web history is consumed first. Otherwise the screen returns result 106 with ISSET taken
		// from the button label, opens SaleAc when AppNavigator reports this as the single top
		// activity, then finishes with a slide animation.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			// MoreAnnAc (request 105) repaints the row from ISSET
			setResult(106, new Intent().putExtra("ISSET", "已设置".equals(settingStrTv.getText().toString())));
			if (AppNavigator.isSingleActivityTop(this, this.getPackageName())) {
				AppNavigator.goHome(this, "com.norlerel.sale.SaleAc");
			}
			super.finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().removeActivity(this);
		// Matches the registerReceiver call made in onCreate.
		if (timeSettingReceiver != null) {
			unregisterReceiver(timeSettingReceiver);
		}
		
	}
}
