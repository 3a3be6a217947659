/*
 * Reports sharing progress to the user with toasts through the social library's post listener, and
 * leaves the share screen once a result arrives.
 */
package com.norlerel.sale.module.announcement;

import android.widget.Toast;

import com.umeng.socialize.bean.ay;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 分享结果监听.
 */
class ShareResultListener implements SocializeListeners.SnsPostListener {
    final ShareAc activity;


    ShareResultListener(ShareAc activity) {
        this.activity = activity;
    }


    @Override
    public void a() {
        Toast.makeText(activity, "开始分享.", Toast.LENGTH_SHORT).show();

    }


    @Override
    public void a(com.umeng.socialize.bean.p platform, int eCode, ay entity) {
        String showText;
        // Code 200 counts as success; any other code is shown in brackets, with extra text added
        // for -101.
        if (eCode == 200) {
            showText = "分享成功.";
        } else {
            String eMsg = "";
            if (eCode == -101) {
                eMsg = "没有授权";

            }
            showText = "分享失败[" + eCode + "] " + eMsg;
        }
        Toast.makeText(activity, showText, Toast.LENGTH_SHORT).show();

        // Runs after both success and failure, so the screen closes either way.
        activity.onBackPressed();
    }

}
