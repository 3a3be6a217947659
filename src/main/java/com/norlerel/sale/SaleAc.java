/*
 * Home screen activity that logs the user in from stored preferences, loads the banner ads, badge
 * counts and message flag, and routes taps on its menu tiles. Requests are sent with mHandler and
 * a RequestCodes value. Replies are handled in handleResponse, which screens out login failures
 * and passes the parsed JSON to dispatchResponse, which branches on that code. Session state lives
 * in static AuctionConstants fields and in PrefsUtil keys, so a login must be saved before
 * loadHomeData sends pushAlias as user_id. Pressing back twice within one second finishes the
 * activity.
 */
package com.norlerel.sale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.module.data.AdaviceData;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.DateUtil;
import com.norlerel.sale.util.GsonUtils;
import com.norlerel.sale.util.InputMethodUtils;
import com.norlerel.sale.ui.bannerview.BannerAdapter;
import com.norlerel.sale.ui.bannerview.CircleFlowIndicator;
import com.norlerel.sale.ui.bannerview.ViewFlow;
import com.norlerel.sale.util.LogUtil;
import com.norlerel.sale.util.PrefsUtil;
import com.norlerel.sale.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.Timer;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用首页，app的主模块
 */
public class SaleAc extends Activity {

	/**
	 * 广告条
	 */
	private ViewFlow viewFlow;

	/**
	 * indicator
	 */
	private CircleFlowIndicator flowIndicator;


	/**
	 * Set up in bindViews; the four tiles share the touch listener tc.
	 */
	PercentRelativeLayout noticeLayout, auctionLayout, goodsLayout, myCenterLayout;
	private ImageView leftIcon, rightIcon;
	private LinearLayout msgLayout;
	private TextView titleText, myinfoCountText;
	TextView goodsCountText;
	private ImageView msgPointBg;

	/**
	 * Last credentials read from preferences by autoLogin for the password branch.
	 */
	private String userName, userPwd;
	private AdaviceData adviceData;
	/**
	 * Millisecond timestamps: the first paces the double-back exit, the second limits message-flag
	 * reloads in onResume to one per five minutes.
	 */
	private long lastBackPressTime = 0, lastResumeTime = 0;
	private ArrayList<AdaviceData.AdaviceInfo> adviceInfos = new ArrayList<AdaviceData.AdaviceInfo>();
	/**
	 * True while a login request is in flight; tryAutoLoginForLayout reads it, and a login reply
	 * or a LOGIN_FAIL resets it.
	 */
	private boolean loginTime = false;
	private Timer timer;
	/**
	 * Class name of a screen the user tapped while login was pending; it is opened after a
	 * successful login reply and then cleared.
	 */
	private String activityName = "";
	/**
	 * Forces the first onResume with a live session to load the message flag regardless of
	 * lastResumeTime.
	 */
	boolean firstRun = true;
	Animation scaleAnimation, scaleBigAnimation;
	/**
	 * Each of these is built with this activity, and each is created when the instance is
	 * constructed, before onCreate.
	 */
	Handler mHandler = new SaleHandler(this);
	View.OnTouchListener tc = new MenuTouchListener(this);
	View.OnClickListener cl = new TitleClickListener(this);

    /**
     * 统一处理请求响应
     *
     * @param result
     * @param requestCode
     */
    protected void handleResponse(final RequestManager.RequestResult result, final int requestCode) {
        // Any exception, including unparsable JSON or a NumberFormatException from a badge count
        // in dispatchResponse, is caught below and only printed.
        try {
            if (requestCode == RequestCodes.NO_CONNECTION) {
                ToastUtil.show(this, getResources().getString(R.string.notconnection));
            } else {
                JSONObject jsonObject = new JSONObject(result.data.toString());
                // Login replies are screened first: an empty STATE means no usable answer, and
                // LOGIN_FAIL wipes the stored credentials so the next resume does not retry them.
                if(requestCode == RequestCodes.LOGIN || requestCode == RequestCodes.AUTO_LOGIN) {
                    String state = jsonObject.optString("STATE");
                    if(TextUtils.isEmpty(state)) {
                        ToastUtil.show(this,"服务器繁忙");
                        return;
                    }
                    if(state.equals("LOGIN_FAIL")) {//自动登录失败
                        ToastUtil.show(this,jsonObject.optString("MESSAGE"));
                        loginTime = false;
                        logout();
                        return;
                    }
                }
                String message = jsonObject.optString("MESSAGE");
                dispatchResponse(jsonObject,requestCode,message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 接口处理，当用派发消息
     * @param jsonObject
     * @param requestCode
     * @param message
     */
    private void dispatchResponse(JSONObject jsonObject,int requestCode,String message) {
        // The branch is chosen by the request code, not by anything in the JSON, so a reply is
        // handled only by the branch of the request that produced it.
        if (requestCode == RequestCodes.ADVERT) {
            adviceData = GsonUtils.fromJson(jsonObject.toString(), AdaviceData.class);
            if(adviceData != null && adviceData.DATA != null) {
                setupBanner(adviceData.DATA);
            }
        } else if(requestCode == RequestCodes.LOGIN) {
            // Password login passes an empty third-party id, so ThridID is stored empty, and a
            // later autoLogin uses the LoginType "0" branch. loadHomeData must follow saveUserInfo
            // because it sends the new pushAlias.
            saveUserInfo(jsonObject.optJSONObject("DATA"),"");
            loadHomeData();
            loginTime = false;
            if(!TextUtils.isEmpty(activityName)) {
                startActivityByName(activityName);
            }
        } else if(requestCode == RequestCodes.AUTO_LOGIN) {
            JSONObject dataObject = jsonObject.optJSONObject("DATA");
            // The u_id from the reply is stored as ThridID, which lets autoLogin's third-party
            // branch log in again next time. If DATA is absent this line throws, and
            // handleResponse catches it, so no session is saved.
            saveUserInfo(dataObject,dataObject.optString("u_id"));
            loadHomeData();
            loginTime = false;
            if(!TextUtils.isEmpty(activityName)) {
                startActivityByName(activityName);
            }
        } else if(requestCode == RequestCodes.MESSAGE_FLAG) {
            int states = jsonObject.optInt("STATES");
            // Any STATES value other than 1, including a missing one read as 0, hides the dot.
            if(1 == states) {//==1，表示有消息
                msgPointBg.setVisibility(View.VISIBLE);
            } else {
                msgPointBg.setVisibility(View.GONE);
            }
        } else if (requestCode == RequestCodes.PAY_COUNT) {
            String count = jsonObject.optString("COUNT");
            if (!TextUtils.isEmpty(count)) {
                // Stored statically so onResume can redraw the badge without another request.
                AuctionConstants.unreadCount = Integer.parseInt(count);
                setBadgeCount(myinfoCountText, count);
            }
        } else if (requestCode == RequestCodes.GOODS_REMIND_COUNT) {//好东西提醒条数
            String count = jsonObject.optString("COUNT");
            setBadgeCount(goodsCountText,count);
        } else if (requestCode == RequestCodes.GOODS_REMIND_READ) {
            LogUtil.log("处理设置好多西状态:" + jsonObject.optString("MESSAGE"));
        } else if(requestCode == RequestCodes.CHECK_VERSION) {
            LogUtil.log("检查更新返回值:"+jsonObject.toString());
            String states = jsonObject.optString("STATE");
            if("CHECKVERSION_FAIL".equals(states)) {//该版本需要强制更新
                showUpdateDialog(true);
            } else {
                showUpdateDialog(false);
            }
        } else if(requestCode == RequestCodes.AD_UPDATE){
            try {
                JSONArray jsonArray = new JSONArray(jsonObject.optString("DATA"));
                // An empty DATA array makes get(0) throw JSONException, caught below, so the ads
                // are not reloaded.
                JSONObject jso = (JSONObject) jsonArray.get(0);
                String time = jso.optString("time");
                LogUtil.log("time:"+time);
                String oldTime = (String) PrefsUtil.get(this,"Time","0");
                // The stored time defaults to "0". For example, a server time of "5" against a
                // stored "0" saves "5" and refetches the ads, while a repeated "5" does nothing.
                // An empty time always refetches.
                if(TextUtils.isEmpty(time) || !time.equals(oldTime)) {
                    PrefsUtil.put(this,"Time",time);
                    loadAdvertisements();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void startActivityByName(String activityName) {
        Intent in = new Intent();
        in.setClassName(this,activityName);
        // Cleared before starting so the next login reply finds it empty (TextUtils.isEmpty treats
        // null as empty) and does not open the screen again.
        this.activityName = null;
        startActivity(in);
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

    /**
     * 储存手机用户基本信息
     * @param dataObject
     * @param thirdActivity
     */
    private void saveUserInfo(JSONObject dataObject, String thirdActivity) {
        // Fills the static session that the rest of the screen reads; user_id becomes pushAlias,
        // which every later count request sends as user_id.
        AuctionConstants.sfsConnected = true;
        AuctionConstants.pushAlias = dataObject.optString("user_id");
        AuctionConstants.userNickname = dataObject.optString("nickname");
        AuctionConstants.userAvatarUrl =dataObject.optString("headimg");
        AuctionConstants.userToken = dataObject.optString("token");
        saveThirdPartyInfo(thirdActivity,dataObject.optString("user_id"),dataObject.optString("user_mobile_phone"));
        AuctionConstants.bindPushAlias(SaleAc.this);

    }

    /**
     * 加载首页中相关数据
     */
    private void loadHomeData() {
        // Three independent requests; their replies can arrive in any order, each setting only its
        // own badge or dot.
        loadMessageFlag();
        loadPersonalCount();
        loadGoodsReminderCount();
    }

    /**
     * 设置未读的小图标
     *
     * @param countTextView
     * @param count
     */
    void setBadgeCount(TextView countTextView, String count) {
        if (!TextUtils.isEmpty(count)) {
            countTextView.setVisibility(View.VISIBLE);
            // For example, "12" shows the view with the count_more background and leaves the old
            // text, "0" hides it, and "3" shows the text "3". A non-numeric count throws
            // NumberFormatException.
            if (Integer.parseInt(count) > 9) {
                countTextView.setBackgroundResource(R.drawable.count_more);
            } else if (Integer.parseInt(count) == 0) {
                countTextView.setVisibility(View.GONE);
            } else {
                countTextView.setText(count);
            }

        }
    }

    /**
     * 当自动登录出错，用户退出
     */
    protected void logout() {
        // UserName is kept, but with UserPwd emptied and LoginType set to "0", autoLogin finds no
        // password and sends no request.
        PrefsUtil.put(this, "UserPwd", "");
        PrefsUtil.put(this, "LoginType", "0");
        PrefsUtil.put(this, "ThridID", "");
        PrefsUtil.put(this, "UserID", "");
        PrefsUtil.put(this, "Mobile_Phone", "");
        PrefsUtil.put(this, "IsBindPush", false);
        clearUserSession();
    }

    /**
     * 清除用户session
     */
    private void clearUserSession() {
        AuctionConstants.sfsConnected = false;
        AuctionConstants.userNickname = "";
        AuctionConstants.userAvatarUrl = "";
        AuctionConstants.pushAlias = "";
        AuctionConstants.userToken = "";
        AuctionConstants.avatar = null;
        AuctionConstants.unreadCount = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: animations must exist before tiles can be tapped, and bindViews must run
        // before adjustViewFlowSize reads viewFlow. The version check can go out first because its
        // reply is handled later.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auc_sale2);
        BaseApplication.getInstance().addActivity(this);
        loadAnimations();
        checkAppVersion();
        bindViews();
        adjustViewFlowSize();
        UiRefreshTask task = new UiRefreshTask(this);// 定时发送,刷新界面
        timer = new Timer();
        // The first run is immediate, then every 600000 ms. The timer is cancelled in onDestroy.
        timer.schedule(task, 0, 10 * 60 * 1000);// 立即执行第一次，之后每隔10分钟执行一次
    }

    private void adjustViewFlowSize() {
        // The cast assumes the banner sits in a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewFlow.getLayoutParams();
        layoutParams.width = BaseApplication.screenWidth;
        // Keeps a 16:8 ratio, e.g. a screen width of 1080 gives a height of 540.
        layoutParams.height = (int) (BaseApplication.screenWidth*8f/16);
        viewFlow.setLayoutParams(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        InputMethodUtils.setAdjustResizeMode(this);
        if (AuctionConstants.sfsConnected) {
            long nowTime = System.currentTimeMillis();
            // For example, returning 200000 ms after the last load skips the reload, while 300001
            // ms or more reloads. The dot is hidden first so a stale one is not shown while
            // waiting.
            if (nowTime - lastResumeTime > 5 * 60 * 1000 || firstRun) {
                msgPointBg.setVisibility(View.GONE);
                loadMessageFlag();
                firstRun = false;
                lastResumeTime = nowTime;
            }
        } else {
            // Without a session the count requests are not sent here; they follow only after a
            // successful login reply.
            autoLogin();
        }

        // Ads are refetched on every resume until a non-empty list has arrived.
        if (adviceData == null || adviceData.DATA == null || adviceData.DATA.size() == 0) {
                loadAdvertisements();
        }

        // With unreadCount 0 this passes "0", which hides the badge.
        setBadgeCount(myinfoCountText, AuctionConstants.unreadCount + "");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.log("回到 SaleAc.this");
    }

    /**
     * 那一种登录方式：
     */
    private void autoLogin() {
        String type = (String) PrefsUtil.get(this, "LoginType", "0");
        LogUtil.log("type:"+type);
        // LoginType "0" means password login, while "1", "2" and "3" share the stored-id branch.
        // Any other value, or a missing credential, sends nothing, and loginTime stays unchanged.
        if ("0".equals(type)) {
            userName = (String) PrefsUtil.get(this, "UserName", "");
            userPwd = (String) PrefsUtil.get(this, "UserPwd", "");
            LogUtil.log("login_name:"+userName);
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPwd)) {
                loginByPassword(userName, userPwd);
            }
        } else if ("2".equals(type) || "1".equals(type) || "3".equals(type)) {
            String ThridID = (String) PrefsUtil.get(this, "ThridID", "");
            String user_id = (String) PrefsUtil.get(this, "UserID", "");
            LogUtil.log("thridId:"+ThridID+"user_id:"+user_id);
            if (!TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(ThridID)) {
                loginByWechat(user_id, ThridID);
            }
        }
    }

    /**
     * 微信记住登录接口
     *
     * @param user_id
     * @param ThridID
     */
    private void loginByWechat(String user_id, String ThridID) {
        // Marks a login as pending before the request goes out, so tile taps during the wait are
        // held by tryAutoLoginForLayout.
        loginTime = true;
        AjaxParams params = new AjaxParams();
        RequestManager requestManager = new RequestManager();
        params.put("user_id", user_id);
        params.put("u_id", ThridID);
        requestManager.getInstance().request(this, ApiUrls.AUTO_LOGIN_URL, params, mHandler, RequestCodes.AUTO_LOGIN, "微信记住登录接口");
    }

    /**
     * 登录接口
     *
     * @param login_name
     * @param login_pwd
     */
    protected void loginByPassword(String login_name, String login_pwd) {
        // Same pending flag as the stored-id login, and the reply is tagged LOGIN instead of
        // AUTO_LOGIN.
        loginTime = true;
        AjaxParams params = new AjaxParams();
        RequestManager requestManager = new RequestManager();
        params.put("user_mobile_phone", login_name);
        params.put("user_password", login_pwd);
        requestManager.getInstance().request(this, ApiUrls.LOGIN_URL, params, mHandler, RequestCodes.LOGIN, "用户登录接口");
    }

    /**
     * 根据检查结果强制更新或普通检查更新
     */
    private void showUpdateDialog(boolean isForceUpdate) {
        com.umeng.update.c.c(false);
        // The flag comes from dispatchResponse: true only when the version check returned
        // CHECKVERSION_FAIL, and that path also registers an UpdateListener.
        if (isForceUpdate) {
            com.umeng.update.c.b(this);
            com.umeng.update.c.a(new UpdateListener(this));
        } else {
            com.umeng.update.c.c(this);
        }
    }

    /**
     * 请求广告更新
     */
    final void checkAdUpdate() {
        //判断是否已经更新过广告接口
        AjaxParams params = new AjaxParams();
        // Sends no parameters; the reply under AD_UPDATE compares the server's time with the
        // stored one.
        RequestManager requestManager = new RequestManager();
        requestManager.getInstance().request(this, ApiUrls.CHANGE_VAR_URL, params, mHandler, RequestCodes.AD_UPDATE, "是否需要更新广告");
    }

    /**
     * 检查app的新版本信息接口
     */
    private void checkAppVersion() {
        //检查版本接口是否需要强制更新
        AjaxParams checkParams = new AjaxParams();
        RequestManager requestManager = new RequestManager();
        checkParams.put("app_type", "android");
        // The server decides from this version whether an update is forced.
        checkParams.put("app_version", DateUtil.getVersion(this));

        requestManager.getInstance().request(this, ApiUrls.CHECK_VERSION_URL, checkParams, mHandler, RequestCodes.CHECK_VERSION, "检查版本是否需要强制更新");
    }

    /**
     * 初始化个推
     */
    private void initPush() {
        PushManager.getInstance().initialize(getApplicationContext());
        LogUtil.log("用户ID:" + PushManager.getInstance().getClientid(this));
    }

    private void loadAnimations() {
        scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_animation);
        scaleBigAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_big_animation);
    }

    /**
     * 加载需要支付的条数
     */
    private void loadPersonalCount() {
        // Only this count request checks the network first; the other loaders always send.
        if (RequestManager.isNetworkAvailable(this)) {
            AjaxParams params = new AjaxParams();
            params.put("user_id", AuctionConstants.pushAlias);
            params.put("begin", "1");
            params.put("size", "10");
            RequestManager requestManager = new RequestManager();
            requestManager.getInstance().request(this, ApiUrls.SUCCESS_BID_URL, params, mHandler, RequestCodes.PAY_COUNT, "个人中心需要支付的条数");
        }
    }

    /**
     * The reply under MESSAGE_FLAG shows or hides msgPointBg.
     */
    private void loadMessageFlag() {
        AjaxParams params = new AjaxParams();
        params.put("user_id", AuctionConstants.pushAlias);
        RequestManager requestManager = new RequestManager();
        requestManager.getInstance().request(this, ApiUrls.REMIND_ALL_NOT_READ_URL, params, mHandler, RequestCodes.MESSAGE_FLAG, "查询是否有消息");

    }

    private void loadGoodsReminderCount() {
        AjaxParams params = new AjaxParams();
        params.put("user_id", AuctionConstants.pushAlias);
        RequestManager requestManager = new RequestManager();
        requestManager.getInstance().request(this, ApiUrls.USER_LABEL_REMIND_COUNT_URL, params, mHandler, RequestCodes.GOODS_REMIND_COUNT, "查询好东西提醒条数");
    }

    /**
     * The reply under GOODS_REMIND_READ is only logged.
     */
    private void setGoodsRemindersRead() {
        AjaxParams params = new AjaxParams();
        params.put("user_id", AuctionConstants.pushAlias);
        RequestManager requestManager = new RequestManager();
        requestManager.getInstance().request(this, ApiUrls.USER_LABEL_REMIND_UPDATE_STATUS_URL, params, mHandler, RequestCodes.GOODS_REMIND_READ, "设置好东西提醒条数为已读");
    }

    private void bindViews() {
        leftIcon = (ImageView) findViewById(R.id.title_left_iv);
        rightIcon = (ImageView) findViewById(R.id.title_right_iv);
        titleText = (TextView) findViewById(R.id.title_mid_tv);
        msgLayout = (LinearLayout) findViewById(R.id.msg_lin);
        msgPointBg = (ImageView) findViewById(R.id.msg_point_bg);
        goodsCountText = (TextView) findViewById(R.id.goods_count_tv);
        myinfoCountText = (TextView) findViewById(R.id.myinfo_count_tv);
        noticeLayout = (PercentRelativeLayout) findViewById(R.id.noticement_lin);
        auctionLayout = (PercentRelativeLayout) findViewById(R.id.auction_lin);
        goodsLayout = (PercentRelativeLayout) findViewById(R.id.goods_lin);
        myCenterLayout = (PercentRelativeLayout) findViewById(R.id.mycenter_lin);

        // The dot starts hidden and is shown only when a MESSAGE_FLAG reply reports 1.
        leftIcon.setVisibility(View.GONE);
        msgLayout.setVisibility(View.VISIBLE);
        msgPointBg.setVisibility(View.GONE);
        titleText.setText(getResources().getString(R.string.app_name));

        // The message area and right icon share the click listener cl, and the four tiles share
        // the touch listener tc.
        msgLayout.setOnClickListener(cl);
        rightIcon.setOnClickListener(cl);

        noticeLayout.setOnTouchListener(tc);
        auctionLayout.setOnTouchListener(tc);
        goodsLayout.setOnTouchListener(tc);
        myCenterLayout.setOnTouchListener(tc);

        viewFlow = (ViewFlow) findViewById(R.id.viewflow);
        flowIndicator = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
    }

    /**
     * 一旦保存了这些数据，在下次进入app的时候会自动登录一次
     * @param thirdId
     * @param userId
     * @param mobileNum
     */
    private void saveThirdPartyInfo(String thirdId, String userId,String mobileNum) {
        //保存登录状态
        PrefsUtil.put(this, "ThridID", thirdId);
        // These keys are what autoLogin's third-party branch reads back and what logout clears.
        PrefsUtil.put(this, "UserID", userId);
        PrefsUtil.put(this, "Mobile_Phone", mobileNum);
    }

    /**
     * 获取广告条接口
     */
    private void loadAdvertisements() {
        AjaxParams params = new AjaxParams();
        RequestManager requestManager = new RequestManager();
        requestManager.getInstance().request(this, ApiUrls.ADVERT_DETAIL_URL, params, mHandler, RequestCodes.ADVERT, "获取广告条接口");
    }

    /**
     * Returns true when the tap is consumed and the caller should not navigate. That happens with
     * no network and no session (warning toast), or when a login is already pending (the login is
     * retried and the target is remembered for after the reply). Otherwise it returns false, even
     * without a session.
     */
    boolean tryAutoLoginForLayout(final String activityName, PercentRelativeLayout layout) {
        if (!RequestManager.isNetworkAvailable(this) && !AuctionConstants.sfsConnected) {
            if (layout != null) {
                layout.setAnimation(scaleBigAnimation);
                layout.startAnimation(scaleBigAnimation);
            }
            ToastUtil.show(this,"网络异常！");
            return true;
        } else if (loginTime && !AuctionConstants.sfsConnected) {
            if (layout != null) {
                layout.setAnimation(scaleBigAnimation);
                layout.startAnimation(scaleBigAnimation);
            }
            autoLogin();
            this.activityName = activityName;
            ToastUtil.show(this, "正在自动登录中,请稍等！");
            return true;
        }
        return false;
    }

    /**
     * 延迟300毫秒后跳转其它界面
     * @param layout
     * @param intent
     */
    void startActivityDelayed(PercentRelativeLayout layout, Intent intent) {
        // A new Handler made on the UI thread posts to its looper, so the runnable runs 300 ms
        // later on that thread.
        new Handler().postDelayed(new AnimatedStartRunnable(this, layout, intent), 300);

    }

    //更新广告页面
    private void setupBanner(ArrayList<AdaviceData.AdaviceInfo> data) {
        // Views are looked up again here rather than relying on bindViews.
        viewFlow = (ViewFlow) findViewById(R.id.viewflow);
        flowIndicator = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
        adviceInfos = data;
        viewFlow.setAdapter(new BannerAdapter(this, null, null, null, adviceInfos, true).setLoop(true));
        // An empty list is accepted here, giving a side buffer of 0 and a start position of 0.
        viewFlow.setmSideBuffer(adviceInfos.size());
        viewFlow.setFlowIndicator(flowIndicator);
        viewFlow.setTimeSpan(4000);
        // A multiple of the ad count, e.g. 5 ads start at position 5000, far from either end of
        // the looping adapter.
        viewFlow.setSelection(adviceInfos.size() * 1000); // 设置初始位置
        viewFlow.startAutoFlow();
    }

    /**
     * 按两次返回键退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            long currenttime = System.currentTimeMillis();
            // For example, a first press always shows the toast because lastBackPressTime starts
            // at 0. A second press 700 ms later finishes, while one 1500 ms later shows the toast
            // again and restarts the window.
            if (currenttime - lastBackPressTime > 1000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
                        .show();
                lastBackPressTime = currenttime;
            } else {
                this.finish();
            }
        } else {
            // Only back key-down events are consumed; every other key goes to the default
            // handling.
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ten-minute task so it does not outlive the activity, and unregisters the
        // activity added in onCreate.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        BaseApplication.getInstance().removeActivity(this);
    }
}
