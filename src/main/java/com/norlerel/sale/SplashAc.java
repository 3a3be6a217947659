/*
 * Shows the launch screen and decides which screen follows it. Without notification data, it opens
 * SaleAc after 3000 ms. With four notification strings, it picks a target screen and replays the
 * stored login through RequestManager. SplashHandler feeds the reply back into handleResult. A
 * successful login saves the session into AuctionConstants and prefs, then opens the target; a
 * failed one switches the target to LoginAc. targetClassName, notificationKey, notificationValue
 * and contextClassName are shared state, read later by StartTargetRunnable, which
 * openTargetAfterDelay posts one second after it is called.
 */
package com.norlerel.sale;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.LogUtil;
import com.norlerel.sale.util.PrefsUtil;
import com.norlerel.sale.util.ToastUtil;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * File Description: 欢迎界面.
 */
public class SplashAc extends Activity {

    /**
     * These four type strings are matched against the third notification string to choose the
     * target screen and the extra key it receives.
     */
    private static final String ANNOUNCEMENT_TYPE = "ANNOUNCEMENT";

    private static final String AUCTION_GOODS_TYPE = "AUCTION_GOODS";

    private static final String AUCTION_TYPE = "AUCTION";

    private static final String USER_CENTER_TYPE = "USER_CENTER";
    /**
     * Device id, cached in prefs under IMEI and copied into AuctionConstants.userMobile.
     */
    private String imei;

    /**
     * Only an array of exactly four strings is used: index 2 holds the type and index 3 the value.
     */
    private String[] notificationData;
    /**
     * Assigned by StartSaleRunnable just before it starts SaleAc.
     */
    Intent intent = null;
    /**
     * The screen StartTargetRunnable opens. It starts as SaleAc and is switched by the
     * notification type or the login flow; the value at the moment the runnable runs is the one
     * used.
     */
    String targetClassName = "com.norlerel.sale.SaleAc";
    /**
     * The extra key and value forwarded to the target, and the screen name passed to it as
     * ContextName.
     */
    String notificationKey, notificationValue, contextClassName = "com.norlerel.sale.SaleAc";


    /**
     * Receives login replies and hands them to handleResult.
     */
    Handler handler = new SplashHandler(this);
    //处理登录返回的结果
    protected void handleResult(RequestManager.RequestResult result, int requestCode) {
        // A failed request goes straight to LoginAc without clearing the in-memory session.
        if (result.success) {
            try {
                JSONObject job = new JSONObject(result.data.toString());
                // When SUCCESS is false, the session fields are left as they were and LoginAc
                // opens.
                boolean sucess = job.optBoolean("SUCCESS");
                if (sucess) {
                    String msg = job.optString("MESSAGE");
                    handleResponse(job, requestCode, msg);
                } else {
                    targetClassName = "com.norlerel.sale.module.mycenter.LoginAc";
                    openTargetAfterDelay();
                }
            } catch (Exception e) {
                // A reply that is not valid JSON, or any exception thrown inside handleResponse,
                // clears the in-memory session before falling back to LoginAc.
                e.printStackTrace();
                clearUserSession();
                targetClassName = "com.norlerel.sale.module.mycenter.LoginAc";
                openTargetAfterDelay();
            }

        } else {
            targetClassName = "com.norlerel.sale.module.mycenter.LoginAc";
            openTargetAfterDelay();
        }
    }

    /**
     * Both login codes check STATE first. Other request codes skip straight to saving nothing and
     * opening the target.
     */
    private void handleResponse(JSONObject job, int requestCode, String message) {
        //请求认证异常的请求
        if (requestCode == RequestCodes.REQUEST_CODE_35 || requestCode == RequestCodes.REQUEST_CODE_41) {
            String state = job.optString("STATE");
            // An empty STATE shows a busy toast and returns without scheduling any screen, so the
            // splash stays up.
            if (TextUtils.isEmpty(state)) {
                ToastUtil.show(this, "服务器繁忙");
                return;
            }
            // LOGIN_FAIL shows the server's message, clears the session and sends the user to
            // LoginAc.
            if (state.equals("LOGIN_FAIL")) {
                ToastUtil.show(this, message);
                clearUserSession();
                targetClassName = "com.norlerel.sale.module.mycenter.LoginAc";
                openTargetAfterDelay();
                return;
            }
        }

        //保存返回的用户信息
        if (requestCode == RequestCodes.REQUEST_CODE_35) {
            // Phone login (code 35) has no third-party id, so an empty one is saved. Third-party
            // login (code 41) saves the u_id found in DATA.
            JSONObject object = job.optJSONObject("DATA");
            saveUserSession(object, "");
        } else if (requestCode == RequestCodes.REQUEST_CODE_41) {
            JSONObject object = job.optJSONObject("DATA");
            saveUserSession(object, object.optString("u_id"));
        }
        // Reached by every successful reply that did not return early.
        openTargetAfterDelay();
    }

    /**
     * Marks the user as logged in. sfsConnected and a non-empty pushAlias are what
     * MenuTouchListener and TitleClickListener test before opening protected screens. user_id
     * serves both as pushAlias and as the saved UserID.
     */
    private void saveUserSession(JSONObject object, String thirdId) {
        AuctionConstants.sfsConnected = true;

        AuctionConstants.pushAlias = object.optString("user_id");
        AuctionConstants.userNickname = object.optString("nickname");
        AuctionConstants.userAvatarUrl = object.optString("headimg");
        AuctionConstants.userToken = object.optString("token");

        saveLoginInfo(thirdId, object.optString("user_id"), object.optString("user_mobile_phone"));
        AuctionConstants.bindPushAlias(this);
    }

    /**
     * Resets every field saveUserSession sets, plus avatar and unreadCount. The stored prefs are
     * untouched, so autoLogin still finds them on the next launch.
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

    /**
     * 保存本地登录信息.
     *
     * @param thridID 第三方ID
     * @param User_id 用户ID
     * @param mobilePhone 手机号
     */
    private void saveLoginInfo(String thridID, String User_id, String mobilePhone) {
        // ThridID and UserID are the keys autoLogin reads back for a third-party login.
        PrefsUtil.put(this, "ThridID", thridID);
        PrefsUtil.put(this, "UserID", User_id);
        PrefsUtil.put(this, "Mobile_Phone", mobilePhone);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auc_splash);
        // Registered with BaseApplication here and removed again in onDestroy.
        BaseApplication.getInstance().addActivity(this);
        initPush();
        initConfig();
        initImei();

        //获取推送内容
        notificationData = getIntent().getStringArrayExtra("NotificationData");
        if (notificationData != null && notificationData.length == 4) {
            notificationValue = notificationData[3];
            // An unrecognized type leaves the target as SaleAc and notificationKey null, but the
            // login still runs.
            if (ANNOUNCEMENT_TYPE.equals(notificationData[2])) {
                notificationKey = "ID";
                targetClassName = "com.norlerel.sale.module.announcement.AnnouncementDetailAc";
            } else if (AUCTION_GOODS_TYPE.equals(notificationData[2])) {
                notificationKey = "Auction_Goods_Id";
                targetClassName = "com.norlerel.sale.module.auction.AuctionGoodsAc";
            } else if (AUCTION_TYPE.equals(notificationData[2])) {
                notificationKey = "AuctionId";
                targetClassName = "com.norlerel.sale.module.auction.AuctionListAc";
            } else if (USER_CENTER_TYPE.equals(notificationData[2])) {
                notificationKey = "AAA";
                targetClassName = "com.norlerel.sale.module.mycenter.BidInfoAc";
            }
            // Copied before login, so a later switch of targetClassName to LoginAc still hands
            // LoginAc the notification screen as its ContextName.
            contextClassName = targetClassName;
            autoLogin(this, handler);
        } else {
            // This local Handler shadows the field. This path sends no request and only needs the
            // delay.
            Handler handler = new Handler();
            Runnable runnable = new StartSaleRunnable(this);
            handler.postDelayed(runnable, 3000);
        }
    }

    /**
     * 自动登录
     *
     * @param context
     * @param handler
     */
    private void autoLogin(Context context, Handler handler) {
        // LoginType defaults to "0", which is phone login. Types "1", "2" and "3" use the saved
        // third-party ids. Any other value sends no request and schedules no screen.
        String defValue = "0";
        String LoginType = (String) PrefsUtil.get(context, "LoginType", defValue);
        //手机登录
        if ("0".equals(LoginType)) {
            String username = (String) PrefsUtil.get(context, "UserName", "");
            String pwd = (String) PrefsUtil.get(context, "UserPwd", "");
            // Missing credentials skip the request and open LoginAc after the usual one-second
            // delay.
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {
                targetClassName = "com.norlerel.sale.module.mycenter.LoginAc";
                openTargetAfterDelay();
                return;
            }
            loginByPhone(context, username, pwd, handler);
        } else if ("2".equals(LoginType) || "1".equals(LoginType) || "3".equals(LoginType)) {
            String u_id = (String) PrefsUtil.get(context, "ThridID", "");
            String user_id = (String) PrefsUtil.get(context, "UserID", "");
            if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(u_id)) {
                targetClassName = "com.norlerel.sale.module.mycenter.LoginAc";
                openTargetAfterDelay();
                return;
            }
            loginByThirdParty(context, user_id, u_id, handler);
        }
    }


    /**
     * 手机登录接口
     *
     * @param context
     * @param username
     * @param pwd
     * @param handler
     */
    protected void loginByPhone(Context context, String username, String pwd, Handler handler) {
        // Posts the stored phone number and password to LOGIN_URL with a timeout of 3 * 1000 =
        // 3000 ms, tagged REQUEST_CODE_35 so handleResponse can tell which login replied.
        AjaxParams params = new AjaxParams();
        RequestManager rm = new RequestManager();
        params.put("user_mobile_phone", username);
        params.put("user_password", pwd);

        rm.getInstance().sendWithTimeout(context, ApiUrls.LOGIN_URL, params, handler, RequestCodes.REQUEST_CODE_35, 3 * 1000);
    }


    /**
     * 第三方自动登录接口
     *
     * @param context
     * @param userId
     * @param thirdId
     * @param handler
     */
    private void loginByThirdParty(Context context, String userId, String thirdId, Handler handler) {
        // Same as phone login, but it posts the saved user and third-party ids to AUTO_LOGIN_URL
        // tagged REQUEST_CODE_41.
        AjaxParams params = new AjaxParams();
        RequestManager rm = new RequestManager();
        params.put("user_id", userId);
        params.put("u_id", thirdId);

        rm.getInstance().sendWithTimeout(context, ApiUrls.AUTO_LOGIN_URL, params, handler, RequestCodes.REQUEST_CODE_41, 3 * 1000);
    }

    /**
     * Each call posts one StartTargetRunnable 1000 ms later on the calling thread's looper.
     */
    protected void openTargetAfterDelay() {
        Handler handler = new Handler();
        Runnable runnable = new StartTargetRunnable(this);
        handler.postDelayed(runnable, 1000);
    }

    private void initImei() {
        // The cached value wins. TelephonyManager is asked only when the cache is empty, and its
        // answer is then cached.
        imei = (String) PrefsUtil.get(this, "IMEI", "");
        if (TextUtils.isEmpty(imei)) {
            try {
                imei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                PrefsUtil.put(this, "IMEI", imei);
            } catch (Exception e) {
                // If the lookup throws, a fixed value is cached instead, so later launches skip
                // the lookup.
                imei = "000000000000";
                PrefsUtil.put(this, "IMEI", imei);
            }
            LogUtil.log("手机设备信息" + ":" + imei);
        }
        // This runs on every launch, whether the id came from the cache or not.
        AuctionConstants.userMobile = imei;
    }


    /**
     * 检查升级
     */
    private void checkUpdate() {
        com.umeng.update.c.c(false);
        com.umeng.update.c.c(this);
    }

    /**
     * 初始化推送.
     */
    private void initPush() {
        // Starts the push SDK with the application context and logs the client id it reports.
        PushManager.getInstance().initialize(this.getApplicationContext());
        LogUtil.log("用户ID:" + PushManager.getInstance().getClientid(this));
    }

    private void initConfig() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.getInstance().removeActivity(this);
    }
}
