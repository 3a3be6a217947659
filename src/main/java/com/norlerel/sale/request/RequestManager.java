/*
 * Sends form posts through the application's shared afinal HTTP client and delivers each result to
 * a caller's Handler as a Message, with what set to the request number and obj set to a
 * RequestResult. Each send remembers the last request in instance fields. When a response reports
 * a session timeout, dispatchResult starts an automatic re-login under request number 1 and, if
 * that login succeeds, sends the remembered request again. Around the post it checks connectivity
 * and shows a loading dialog that RequestCallback closes. Login state is kept in AuctionConstants
 * statics and PrefsUtil preferences.
 */
package com.norlerel.sale.request;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AppConstants;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.ui.ConfirmDialog;
import com.norlerel.sale.util.LogUtil;
import com.norlerel.sale.util.PrefsUtil;
import com.norlerel.sale.util.ToastUtil;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestManager {
    private static RequestManager instance;

    /**
     * This field and the five below hold the remembered request, written by saveRequest and sent
     * again after a successful re-login. The context is also the one used for toasts, preference
     * writes and logout.
     */
    private Context context;

    private String apiUrl;

    private AjaxParams params;

    private Handler handler;

    private int requestNum;

    private String describe;

    private boolean ready = true;

    private Dialog loadingDialog;

    /**
     * Built the first time it is needed and never reset, so the no-network dialog is shown at most
     * once per manager.
     */
    private ConfirmDialog networkDialog;

    /**
     * This is an instance method even though it returns the static shared instance, which it
     * creates on the first call. A caller therefore needs some RequestManager first, as
     * loginByPhone does with a new one.
     */
    public RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }

        return instance;
    }

    /**
     * With a null Context, send shows no dialog, skips the connectivity check and posts directly.
     */
    public void request(String apiUrl, AjaxParams params, Handler handler,
                        int requestNum) {
        String describe = "接口描述";
        saveRequest(null, apiUrl, params, handler, requestNum, describe);
        send(null, apiUrl, params, handler, requestNum, describe, true);
    }

    public void request(Context context, String apiUrl, AjaxParams params,
                        Handler handler, int requestNum) {
        String describe = "接口描述";
        saveRequest(context, apiUrl, params, handler, requestNum, describe);
        send(context, apiUrl, params, handler, requestNum, describe, true);
    }

    public void request(Context context, String apiUrl, AjaxParams params,
                        Handler handler, int requestNum, String describe) {
        saveRequest(context, apiUrl, params, handler, requestNum, describe);
        send(context, apiUrl, params, handler, requestNum, describe, true);
    }

    /**
     * Overwrites the remembered request, so a successful re-login can only send again whichever
     * request was stored last.
     */
    private void saveRequest(Context context, String apiUrl, AjaxParams params,
                             Handler handler, int requestNum, String describe) {
        this.context = context;
        this.apiUrl = apiUrl;
        this.params = params;
        this.handler = handler;
        this.requestNum = requestNum;
        this.describe = describe;
    }

    public void send(Context context, String apiUrl, AjaxParams params,
                     Handler handler, int requestNum, String describe, boolean isShow) {
        // request number 1 is the automatic re-login, which must not replace the remembered request
        if (requestNum != 1) {
            saveRequest(context, apiUrl, params, handler, requestNum, describe);
        }
        if (AppConstants.isEnabled) {
            // the re-login request carries the password, so its parameters stay out of the log
            String paramText = requestNum == 1 ? "[hidden]" : params.getParamString();
            LogUtil.log("url:" + apiUrl + "param:" + paramText
                    + "requestNum:" + requestNum + "describe:" + describe);
        }
        // There are three paths. With a Context, a network and isShow set, it shows the dialog and
        // posts. With a Context but no network, it fails below without posting. With no Context,
        // or with a network but isShow false, it posts without a dialog.
        if (context != null && isNetworkAvailable(context) && isShow) {
            showLoadingDialog(context);
        } else {
            if (context != null && !isNetworkAvailable(context)) {
                if (!AuctionConstants.isNotifyEnabled) {
                    showNetworkDialog(context);
                }
                // A request numbered 1008 with no network reaches its Handler as what 1024, with
                // success false and the no-network text as data. A re-login numbered 1 also
                // becomes 1024 here, so it goes to the Handler and not to the re-login branch.
                if (requestNum == RequestCodes.REQUEST_CODE_35 || requestNum == RequestCodes.REQUEST_CODE_41) {
                    dispatchResult(false, requestNum, "无网络...", handler);
                } else {
                    dispatchResult(false, RequestCodes.REQUEST_CODE_1, "无网络...", handler);
                }
                return;
            }
        }
        // The client is shared across the application, so this resets to 10 * 1000 any timeout
        // left by sendWithTimeout.
        BaseApplication.getInstance().httpClient.configTimeout(10 * 1000);
        doPost(apiUrl, params, handler, requestNum);
    }


    /**
     * Posts with a caller-chosen timeout, skipping remembering, logging, the loading dialog and
     * the connectivity check. That timeout stays on the shared client until the next send or
     * sendWithTimeout.
     */
    public void sendWithTimeout(final Context context, final String apiUrl, final AjaxParams params,
                                final Handler handler, final int requestNum, int timeOut) {
        BaseApplication.getInstance().httpClient.configTimeout(timeOut);
        doPost(apiUrl, params, handler, requestNum);
    }

    private void doPost(final String apiUrl, final AjaxParams params,
                        final Handler handler, final int requestNum) {
        // A null or empty URL posts nothing, so no callback runs and nothing reaches the Handler.
        if (!TextUtils.isEmpty(apiUrl)) {
            BaseApplication.getInstance().httpClient.post(apiUrl, params,
                    new RequestCallback(this, requestNum, handler));
        }
    }

    void dispatchResult(boolean flag, int requestNum, Object result,
                        Handler handler) {
        if (AppConstants.isEnabled && result != null) {
            // the re-login response carries the session token, so it stays out of the log
            String resultText = requestNum == 1 ? "[hidden]" : result.toString();
            LogUtil.log("flag:" + flag + "requestNum:" + requestNum
                    + "result:" + resultText);
        }
        // A response with SESSIONTIMEOUT true is not delivered when a Context is remembered and a
        // push alias is set; the re-login runs instead. With an empty alias, as after logout, the
        // response goes to the Handler as usual.
        if (result != null && isSessionTimeout(result.toString()) && context != null
                && !TextUtils.isEmpty(AuctionConstants.pushAlias)) {// 需要调用自动登录
            autoLogin(context, handler);
        } else {
            // Number 1 marks a re-login response, which is handled here and never sent to the
            // Handler.
            if (requestNum == 1) {
                JSONObject resultObject;
                try {
                    resultObject = new JSONObject(result.toString());
                    String msg = resultObject.optString("STATE");
                    // A missing STATE shows a toast, while a STATE other than the two handled
                    // values changes nothing.
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.show(context, "Session超时，登录失败");
                    } else if (msg.equals("LOGIN_SUCCESS")) {
                        // DATA is copied only to read u_id, which is stored as the third-party id.
                        JSONObject data = new JSONObject(resultObject.optJSONObject("DATA").toString());
                        saveLoginSession(resultObject.optJSONObject("DATA"),
                                data.optString("u_id"));
                        LogUtil.info("Session超时记住的接口" + apiUrl + describe);
                        // Sends the remembered request again under its own number rather than 1,
                        // so its result reaches a Handler normally. That Handler is the one passed
                        // into this call, which for a re-login is the Handler of the request that
                        // timed out.
                        send(context, apiUrl, params, handler, this.requestNum,
                                describe, true);
                    } else if (msg.equals("LOGIN_FAIL")) {
                        logout();
                        ToastUtil.show(context, "Session超时，登录失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(context, "Session超时，登录失败");
                }
            } else {
                Message message = new Message();
                com.norlerel.sale.request.RequestManager.RequestResult requestResult = new com.norlerel.sale.request.RequestManager.RequestResult();
                message.what = requestNum;
                requestResult.success = flag;
                requestResult.data = result;
                message.obj = requestResult;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Clears the stored password and login ids and the in-memory session, but keeps UserName.
     * Emptying pushAlias stops later session timeouts from starting a re-login.
     */
    protected void logout() {
        PrefsUtil.put(context, "UserPwd", "");
        PrefsUtil.put(context, "LoginType", "0");
        PrefsUtil.put(context, "ThridID", "");
        PrefsUtil.put(context, "UserID", "");
        PrefsUtil.put(context, "Mobile_Phone", "");
        PrefsUtil.put(context, "IsBindPush", false);
        clearSessionState();
    }

    private void clearSessionState() {
        AuctionConstants.isLoggedIn = AuctionConstants.sfsConnected = false;
        AuctionConstants.userNickname = "";
        AuctionConstants.userAvatarUrl = "";
        AuctionConstants.pushAlias = "";
        AuctionConstants.userToken = "";
        AuctionConstants.avatar = null;
        AuctionConstants.unreadCount = 0;
    }

    /**
     * user_id becomes the push alias that allows future automatic re-logins, and the alias is
     * bound through the remembered Context.
     */
    private void saveLoginSession(JSONObject result, String thirdId) {
        AuctionConstants.isLoggedIn = AuctionConstants.sfsConnected = true;
        AuctionConstants.pushAlias = result.optString("user_id");
        AuctionConstants.userNickname = result.optString("nickname");
        AuctionConstants.userAvatarUrl = result.optString("headimg");
        AuctionConstants.userToken = result.optString("token");
        saveUserIds(thirdId, result.optString("user_id"),
                result.optString("user_mobile_phone"));
        AuctionConstants.bindPushAlias(context);
    }

    private void saveUserIds(String thirdId, String userId, String phone) {
        if (context != null) {
            PrefsUtil.put(context, "ThridID", thirdId);
            PrefsUtil.put(context, "UserID", userId);
            PrefsUtil.put(context, "Mobile_Phone", phone);
        }
    }

    /**
     * Returns true only when the text parses as a JSON object whose SESSIONTIMEOUT reads as true;
     * a missing key, a JSON array or plain text all give false.
     */
    private boolean isSessionTimeout(String result) {
        boolean isTimeout = false;
        try {
            JSONObject obj = new JSONObject(result);
            isTimeout = obj.optBoolean("SESSIONTIMEOUT");
        } catch (Exception e) {
            // not a JSON object: no session timeout
        }
        return isTimeout;
    }

    private void showLoadingDialog(Context context) {
        if (context != null && loadingDialog == null) {
            loadingDialog = ConfirmDialog.create(context);
            loadingDialog.show();
        }
    }

    /**
     * Called after every result, so when requests overlap, the single shared dialog closes as soon
     * as the first one finishes.
     */
    final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    private void showNetworkDialog(Context context) {
        if (networkDialog == null) {
            networkDialog = new ConfirmDialog(context,
                    301, null);
            networkDialog.setMessage("您的网络已经断开连接，是否需要重新设置？");
            networkDialog.setPositiveButtonListener(new SettingsClickListener(
                    this, context));
            networkDialog.setNegativeButtonListener(new ResetNetworkFlagListener(
                    this));
            networkDialog.show();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo nInfo = manager.getActiveNetworkInfo();

        return nInfo != null && nInfo.isAvailable();
    }

    /**
     * Picks the login call from the stored LoginType: 0 sends the stored phone and password, and 1
     * to 3 send the stored user and third-party ids. Any other value does nothing, so the
     * timed-out request is neither retried nor delivered. Missing credentials lead to logout.
     */
    private void autoLogin(Context mContext, Handler mHandler) {
        String loginType = (String) PrefsUtil.get(mContext, "LoginType", "0");
        if ("0".equals(loginType)) {// 手动登录
            String userName = (String) PrefsUtil.get(mContext, "UserName", "");
            String userPwd = (String) PrefsUtil.get(mContext, "UserPwd", "");
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPwd)) {
                logout();
            } else {
                loginByPhone(mContext, userName, userPwd, mHandler);
            }
        } else if ("2".equals(loginType) || "1".equals(loginType)
                || "3".equals(loginType)) {// 第三方登录
            String thirdId = (String) PrefsUtil.get(mContext, "ThridID", "");
            String userId = (String) PrefsUtil.get(mContext, "UserID", "");
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(thirdId)) {
                logout();
            } else {
                loginByWeChat(mContext, userId, thirdId, mHandler);
            }
        }
    }

    /**
     * Sends under number 1, so send keeps the remembered request and hides the parameters in the
     * log, and the reply comes back to the re-login branch of dispatchResult.
     */
    protected void loginByPhone(Context mContext, String userName, String userPwd, Handler mHandler) {
        AjaxParams params = new AjaxParams();
        RequestManager manager = new RequestManager();
        params.put("user_mobile_phone", userName);
        params.put("user_password", userPwd);
        manager.getInstance().send(mContext, ApiUrls.LOGIN_URL, params,
                mHandler, 1, "用户登录接口", true);
    }

    private void loginByWeChat(Context mContext, String userId, String thirdId,
                               Handler mHandler) {
        AjaxParams params = new AjaxParams();
        RequestManager manager = new RequestManager();
        params.put("user_id", userId);
        params.put("u_id", thirdId);
        manager.getInstance().send(mContext, ApiUrls.AUTO_LOGIN_URL, params, mHandler,
                1, "微信记住登录接口", true);
    }

    /**
     * Message.obj payload: success defaults to false, and data holds the response, an error
     * message or the no-network text.
     */
    public class RequestResult {

        public Object data;

        public boolean success = false;
    }

}
