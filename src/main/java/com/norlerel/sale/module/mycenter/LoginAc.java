/*
 * Lets the user sign in with a phone number and password, or through QQ, Weibo or WeChat, then
 * opens a follow-up screen. A button click reads the inputs, onLoginClick validates them and
 * loginWithPassword or loginThirdParty sends the request with the LoginHandler and a request code.
 * For WeChat, startOAuth sends a SendAuth request, and the returned code arrives at onResult
 * through the static current reference. Replies reach onResponse, and handleLoginSuccess writes
 * the session into AuctionConstants static fields and PrefsUtil keys (LoginType, UserID,
 * Mobile_Phone) that MyCenterAc reads, then starts nextActivity and finishes.
 */
package com.norlerel.sale.module.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.config.ThirdPartyConfig;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.module.announcement.StringCallback;
import com.norlerel.sale.util.AppNavigator;
import com.norlerel.sale.util.DateUtil;
import com.norlerel.sale.ui.CustomIconEditText;
import com.norlerel.sale.util.PrefsUtil;
import com.norlerel.sale.util.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class LoginAc extends Activity implements StringCallback {
    /**
     * Set to this instance in initShare and cleared in onDestroy, so other code can reach this
     * activity's onResult while it is alive.
     */
    public static StringCallback current=null;
    // 视图相关
    private ImageView titleLeftIcon = null;
    private ImageView titleRightIcon = null;
    private TextView titleMidText = null;
    private TextView titleRightText = null;
    ImageView wbLoginIcon = null;
    ImageView qqLoginIcon = null;
    ImageView wechatLoginIcon = null;
    private TextView findPwdText = null;
    CustomIconEditText phoneEdit = null;
    CustomIconEditText pwdEdit = null;
    private Button loginButton = null;
    /**
     * 用户账号、登录密码
     */
    String userName, password;
    /**
     * 第三方登录服务
     */
    private UMSocialService umengService = null;
    private IWXAPI wxApi = null;
    /**
     * 登录后跳转的界面及其参数
     */
    private String nextActivity = "", auctionId = "", auctionGoodsId = "",
            itemId = "";
    String loginPhone, loginPassword;
    String accessToken, openId;
    /**
     * 消息机制
     */
    Handler handler = new LoginHandler(this);

    /**
     * 处理登录请求的返回结果
     */
    protected void onResponse(RequestManager.RequestResult result, int requestCode) {
        // A failed transport shows the no-connection toast; a reply that can't be parsed is only
        // logged by the catch below, and the user sees nothing.
        if (!result.success) {
            ToastUtil.show(this, getResources().getString(R.string.notconnection));
        } else {
            try {
                JSONObject object = new JSONObject(result.data.toString());
                // The reply must carry a boolean SUCCESS; if the key is missing, getBoolean throws
                // and the catch swallows it silently.
                if (!object.getBoolean("SUCCESS")) {
                    ToastUtil.show(this, object.optString("MESSAGE"));
                } else {
                    // MESSAGE is passed along so a phone login whose STATE is not LOGIN_SUCCESS
                    // can still show the server's text.
                    handleLoginSuccess(object, requestCode, object.optString("MESSAGE"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleLoginSuccess(JSONObject object, int requestCode, String message) {
        // The request code picks the stored LoginType: 0 phone, 1 QQ, 2 WeChat, 3 Weibo. These
        // match loginThirdParty's loginType numbers, and MyCenterAc treats any value but "0" as a
        // third-party login.
        if (requestCode == RequestCodes.QQ_LOGIN) {
            PrefsUtil.put(this, "LoginType", "1");
        } else if (requestCode == RequestCodes.WEIBO_LOGIN) {
            PrefsUtil.put(this, "LoginType", "3");
        } else if (requestCode == RequestCodes.WECHAT_LOGIN) {
            PrefsUtil.put(this, "LoginType", "2");
        } else if (requestCode == RequestCodes.PHONE_LOGIN) {
            PrefsUtil.put(this, "LoginType", "0");
            // A phone login must pass a second check: SUCCESS true alone is not enough without
            // STATE LOGIN_SUCCESS. When it fails, nothing is saved, but clearLoginState already
            // ran before the request, so the user stays logged out.
            String state = object.optString("STATE");
            if (TextUtils.isEmpty(state) || !state.equals("LOGIN_SUCCESS")) {
                ToastUtil.show(this, message);
                return;
            }
            // Only phone logins save UserName and UserPwd; UserName is what initViews pre-fills
            // next time.
            saveCredentials();
        }
        // Reached by every login type once it passes the checks above.
        saveUserInfo(object.optJSONObject("DATA"));
        openNextActivity(nextActivity);
        finish();
    }

    private void saveUserInfo(JSONObject data) {
        // sfsConnected is the logged-in flag that MyCenterAc checks before showing the nickname,
        // the avatar or the address screen.
        AuctionConstants.sfsConnected = true;
        AuctionConstants.pushAlias = data.optString("user_id");
        AuctionConstants.userNickname = data.optString("nickname");
        AuctionConstants.userAvatarUrl = data.optString("headimg");
        AuctionConstants.userToken = data.optString("token");
        // The reply's u_id is stored under ThridID and its user_id under UserID, the same keys
        // that clearLoginState empties.
        bindUsersFromUmeng3(data.optString("login_from_id"), data.optString("u_id"), data.optString("user_id"),
                data.optString("user_mobile_phone"));
        AuctionConstants.bindPushAlias(this);
    }

    private void openNextActivity(String className) {
        Intent intent = new Intent();
        // className is a full class name string, by default MyCenterAc2 from onCreate. The three
        // extras are forwarded as received and may be null if the caller did not pass them.
        intent.setClassName(this, className);
        intent.putExtra("AuctionId", auctionId);
        intent.putExtra("Auction_Goods_Id", auctionGoodsId);
        intent.putExtra("ID", itemId);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /*****************************************************************
     * 保存登录返回的第三方ID、用户ID和手机号
     */
    private void bindUsersFromUmeng3(String loginFromId, String thirdId, String userId, String mobilePhone) {
        PrefsUtil.put(LoginAc.this, "ThridID", thirdId);
        PrefsUtil.put(LoginAc.this, "UserID", userId);
        PrefsUtil.put(LoginAc.this, "Mobile_Phone", mobilePhone);
    }

    private void saveCredentials() {
        PrefsUtil.put(this, "UserName", userName);
        PrefsUtil.put(this, "UserPwd", password);
    }

    /****************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        BaseApplication.getInstance().addActivity(this);

        initShare();
        initViews();
        // The ContextName extra chooses the screen opened after login; when it is missing or
        // empty, MyCenterAc2 is used.
        String cls = getIntent().getStringExtra("ContextName");
        auctionId = getIntent().getStringExtra("AuctionId");
        auctionGoodsId = getIntent().getStringExtra("Auction_Goods_Id");
        itemId = getIntent().getStringExtra("ID");
        if (!TextUtils.isEmpty(cls)) {
            nextActivity = cls;
        } else
            nextActivity = "com.norlerel.sale.module.mycenter.MyCenterAc2";
    }

    @Override
    protected void onResume() {
        // Re-enables the third-party icons that the click handler disabled when an auth flow
        // started, so the user can retry after returning.
        wbLoginIcon.setClickable(true);
        qqLoginIcon.setClickable(true);
        wechatLoginIcon.setClickable(true);
        super.onResume();
    }

    private void initShare() {
        // The same service instance is used later by startOAuth and onActivityResult.
        umengService = UMServiceFactory.getUMSocialService("com.umeng.login");
        current=this;
        // 初始化QQ
        initQqSdk();
        // 初始化微信
        initWechat();
        // 添加SSO
        initSsoHandlers();
    }

    private void initQqSdk() {
        // 设置QQ的APPID和APPKEY
        com.umeng.socialize.sso.l qqSsoHandler = new com.umeng.socialize.sso.l(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.i();
    }

    private void initWechat() {
        // 注册微信平台的APPID
        wxApi = WXAPIFactory.createWXAPI(this, ThirdPartyConfig.wxAppId, false);
        wxApi.registerApp(ThirdPartyConfig.wxAppId);
    }

    private void initSsoHandlers() {
        // 添加SSO授权
        umengService.c().a(new com.umeng.socialize.sso.j());
    }

    void startOAuth(SHARE_MEDIA platform) {
        // WeChat bypasses the social service: a SendAuth request with scope snsapi_userinfo is
        // sent, and the code is expected at onResult, which logs in as type 2. Other platforms go
        // through the service with a LoginAuthListener.
        if (platform == SHARE_MEDIA.WEIXIN) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "none";
            wxApi.sendReq(req);
        } else {
            // 授权
            umengService.a(LoginAc.this, platform, new LoginAuthListener(LoginAc.this));
        }
    }

    private void initViews() {
        titleLeftIcon = (ImageView) this.findViewById(R.id.title_left_iv);
        titleRightIcon = (ImageView) this.findViewById(R.id.title_right_iv);
        titleMidText = (TextView) this.findViewById(R.id.title_mid_tv);
        titleRightText = (TextView) this.findViewById(R.id.title_right2_tv);
        findPwdText = (TextView) this.findViewById(R.id.find_pwd_tv);
        phoneEdit = (CustomIconEditText) this.findViewById(R.id.custom_phone);
        pwdEdit = (CustomIconEditText) this.findViewById(R.id.custom_pwd);
        loginButton = (Button) this.findViewById(R.id.custom_login);
        wbLoginIcon = (ImageView) this.findViewById(R.id.wb_login_iv);
        qqLoginIcon = (ImageView) this.findViewById(R.id.qq_login_iv);
        wechatLoginIcon = (ImageView) this.findViewById(R.id.wchat_login_iv);

        titleMidText.setText(this.getResources().getString(R.string.str_login));
        titleRightText.setText(this.getResources().getString(R.string.str_register));
        titleRightText.setVisibility(View.VISIBLE);
        titleRightIcon.setVisibility(View.GONE);

        titleRightText.setOnClickListener(clickListener);
        titleLeftIcon.setOnClickListener(clickListener);
        findPwdText.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);
        wbLoginIcon.setOnClickListener(clickListener);
        qqLoginIcon.setOnClickListener(clickListener);
        wechatLoginIcon.setOnClickListener(clickListener);

        // The maximum length of 16 matches the upper bound checked in onLoginClick.
        pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                | InputType.TYPE_CLASS_TEXT);
        pwdEdit.setMaxlength(16);

        // 装载自动填充用户名
        String userNameAuto = (String) PrefsUtil.get(this, "UserName", "");
        // Pre-fills the phone number from the UserName saved by the last successful phone login,
        // or empty on first use.
        phoneEdit.setEtText(userNameAuto);
        phoneEdit.setSelection(userNameAuto);
    }

    /**
     * 微博、QQ、微信账号接入（当用户在第三方登录的时候，携带id和token）
     * 
     * @param loginType
     *            1 = QQ , 2 = WECHAT, 3 = WEIBO
     * @param token
     * @param thirdId
     */
    void loginThirdParty(int loginType, String token, String thirdId) {
        // A fresh parameter set is built for each call; an unknown loginType sends no request at
        // all.
        AjaxParams aParams = new AjaxParams();
        RequestManager manager = new RequestManager();
        switch (loginType) {
        // QQ sends access_token plus openid, WeChat sends only the auth code as "code" and ignores
        // thirdId, and Weibo sends access_token plus uid.
        case 1:
            aParams.put("access_token", token);
            aParams.put("openid", thirdId);
            // The handler and request code route the reply back to onResponse, where the code
            // picks the stored LoginType.
            manager.getInstance().request(this, ApiUrls.QQ_THIRD_PARTY_LOGIN_URL, aParams,
                    handler, RequestCodes.QQ_LOGIN, " QQ登录");
            break;
        case 2:
            aParams.put("code", token);
            manager.getInstance().request(this, ApiUrls.WECHAT_THIRD_PARTY_LOGIN_URL, aParams,
                    handler, RequestCodes.WECHAT_LOGIN, "微信登录");
            break;
        case 3:
            aParams.put("access_token", token);
            aParams.put("uid", thirdId);
            manager.getInstance().request(this, ApiUrls.WEIBO_THIRD_PARTY_LOGIN_URL, aParams,
                    handler, RequestCodes.WEIBO_LOGIN, "微博登录");
            break;
        default:
            break;
        }
    }

    /***********************************************************
     * 手机号密码登录
     ***********************************************************/
    protected void loginWithPassword() {
        AjaxParams aParams = new AjaxParams();
        RequestManager manager = new RequestManager();
        aParams.put("user_mobile_phone", userName);
        aParams.put("user_password", password);
        // Uses the PHONE_LOGIN code, so handleLoginSuccess also applies the STATE check and saves
        // the credentials.
        manager.getInstance().request(this, ApiUrls.LOGIN_URL, aParams, handler,
                RequestCodes.PHONE_LOGIN);
    }

    protected void onLoginClick() {
        // Checks run in this order: empty fields, mobile number format, then password length of 6
        // to 16. For example, a 5-character password shows the length toast.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password))
            ToastUtil.show(this, "您的用户名或密码为空");
        else if (!DateUtil.isMobileNumber(userName)) {
            ToastUtil.show(this, "请填写正确的手机号码");
        } else {
            if (password.length() < 6 || password.length() > 16) {
                ToastUtil.show(this, "请输入正确的密码位数(6-16位字符)!");
                // Only the password field and value are cleared, so the user keeps the typed phone
                // number.
                pwdEdit.setEtText("");
                password = "";
            } else {
                // Existing session state is wiped before the request is sent, so a rejected login
                // leaves the user logged out rather than in the old session.
                clearLoginState();
                // 发送密码登录
                loginWithPassword();
            }
        }
    }

    protected void clearLoginState() {
        // UserName is left alone so the login field can still be pre-filled.
        PrefsUtil.put(LoginAc.this, "UserPwd", "");
        PrefsUtil.put(LoginAc.this, "LoginType", "0");
        PrefsUtil.put(LoginAc.this, "ThridID", "");
        PrefsUtil.put(LoginAc.this, "UserID", "");
        PrefsUtil.put(LoginAc.this, "Mobile_Phone", "");
        PrefsUtil.put(LoginAc.this, "IsBindPush", false);
        AuctionConstants.sfsConnected = false;
        AuctionConstants.userNickname = "";
        AuctionConstants.userAvatarUrl = "";
        AuctionConstants.pushAlias = "";
        AuctionConstants.userToken = "";
        AuctionConstants.avatar = null;
        AuctionConstants.unreadCount = 0;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 屏蔽快速点击
            if ( (Math.max(lastClickTime, System.currentTimeMillis()) - lastClickTime) < 1500) {
                return;
            }
            // Only accepted clicks move the timestamp; ignored clicks do not extend the wait.
            lastClickTime = System.currentTimeMillis();
            switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.find_pwd_tv:
                // 忘记密码
                Intent findpwdIntent = new Intent(LoginAc.this, ForgetPwdAc.class);
                startActivity(findpwdIntent);
                overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
                break;
            case R.id.custom_login:
                // Inputs are read only when the button is pressed and are kept in fields that
                // loginWithPassword and saveCredentials use.
                userName = phoneEdit.getEtText();
                password = pwdEdit.getEtText();
                onLoginClick();
                break;
            case R.id.title_right2_tv:
                Intent intent = new Intent(LoginAc.this, RegisterAc.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
                break;
            case R.id.wb_login_iv:
                // 微博登录
                startOAuth(SHARE_MEDIA.SINA);
                // The icon stays disabled during the auth flow so a second flow can't start;
                // onResume turns it back on.
                wbLoginIcon.setClickable(false);
                break;
            case R.id.qq_login_iv:
                // QQ授权
                startOAuth(SHARE_MEDIA.QQ);
                qqLoginIcon.setClickable(false);
                break;
            case R.id.wchat_login_iv:
                // 微信授权
                startOAuth(SHARE_MEDIA.WEIXIN);
                wechatLoginIcon.setClickable(false);
                break;
            default:
                break;
            }
        }
    };
    /**
     * Starts at 0, so the first click is always accepted.
     */
    long lastClickTime = 0;

    @Override
    public void onResult(String code) {
        // The code received here is treated as a WeChat login code: the old session is cleared
        // first, and thirdId is empty because the WeChat request sends only the code.
        clearLoginState();
        loginThirdParty(2, code, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 授权
        UMSsoHandler ssoHandler = umengService.c().a(requestCode);
        if (ssoHandler != null) {
            ssoHandler.a(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.getInstance().removeActivity(this);
        // Clears the reference only if it still points here, so a newer LoginAc that registered
        // itself is not unregistered.
        if (current == this) {
            current = null;
        }
    }

    @Override
    public void onBackPressed() {
        boolean currentActivity = AppNavigator.isSingleActivityTop(this, getPackageName());
        if (currentActivity) {
            // When isSingleActivityTop reports true, SaleAc is opened through goHome before this
            // screen finishes.
            AppNavigator.goHome(this, "com.norlerel.sale.SaleAc");
        }
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        im.isActive();
        // Any touch not consumed by a child view hides the soft keyboard, using the window token
        // of the phone field.
        im.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
        return super.onTouchEvent(event);
    }
}
