/*
 * Routes clicks on the login screen by view id. The login button starts a password login, and two
 * links open the forgot-password and register screens with a slide-in animation. Three icons start
 * OAuth for their platforms, and the title back icon closes the screen.
 */
package com.norlerel.sale.module.mycenter;

import android.content.Intent;
import android.view.View;

import com.norlerel.sale.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 登录界面的点击事件
 */
class LoginClickListener implements View.OnClickListener {
    final LoginAc activity;

    LoginClickListener(LoginAc activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_login:
                // Both fields are copied onto the activity right before loginWithPassword is
                // called, so they hold this click's input.
                activity.userName = activity.phoneEdit.getEtText().toString();
                activity.password = activity.pwdEdit.getEtText();
                activity.loginWithPassword();
                break;
            case R.id.find_pwd_tv:
                Intent intent = new Intent(activity, ForgetPwdAc.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.in_to_right,
                        R.anim.out_to_left);
                break;
            case R.id.wb_login_iv:
                // Each icon is made unclickable before OAuth starts, so a second tap cannot launch
                // another authorisation at the same time.
                activity.wbLoginIcon.setClickable(false);
                activity.startOAuth(SHARE_MEDIA.SINA);
                break;
            case R.id.qq_login_iv:
                activity.qqLoginIcon.setClickable(false);
                activity.startOAuth(SHARE_MEDIA.QQ);
                break;
            case R.id.wchat_login_iv:
                activity.wechatLoginIcon.setClickable(false);
                activity.startOAuth(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.title_right2_tv:
                Intent intent2 = new Intent(activity, RegisterAc.class);
                activity.startActivity(intent2);
                activity.overridePendingTransition(R.anim.in_to_right,
                        R.anim.out_to_left);
                break;
            case R.id.title_left_iv:
                activity.onBackPressed();
                break;
            default:
                break;
        }
    }
}
