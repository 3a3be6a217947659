/*
 * Receives the result of a third-party OAuth login started from LoginAc and passes the token and
 * user id to loginThirdParty, tagged 3 for SINA and 1 for QQ. A Bundle with an empty uid is
 * treated as failed authorisation and shows a toast. The remaining callbacks do nothing.
 */
package com.norlerel.sale.module.mycenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

class LoginAuthListener implements SocializeListeners.UMAuthListener {
    final LoginAc activity;

    LoginAuthListener(LoginAc activity) {
        this.activity = activity;
    }

    @Override
    public void a(SHARE_MEDIA platform) {

    }

    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform) {
        if (!TextUtils.isEmpty(value.getString("uid"))) {
            // SINA uses uid as the id, while QQ uses openid and also stores the token and openid
            // on the activity; a uid from any other platform leads to no call.
            if (platform == SHARE_MEDIA.SINA) {
                String accessToken = value.get("access_token").toString();
                String uid = value.get("uid").toString();
                // The SINA call is made only when both strings are non-empty; the QQ branch calls
                // straight away.
                if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(uid)) {
                    activity.loginThirdParty(3, accessToken, uid);
                }
            } else if (platform == SHARE_MEDIA.QQ) {
                activity.accessToken = value.get("access_token").toString();
                activity.openId = value.get("openid").toString();
                activity.loginThirdParty(1, activity.accessToken, activity.openId);
            }
        } else {
            Toast.makeText(activity, "授权失败...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(com.umeng.socialize.a.a_2 error, SHARE_MEDIA platform) {

    }

    @Override
    public void b(SHARE_MEDIA platform) {

    }

}
