/*
 * Handles clicks on the MyCenterAc screen by view id. The settings icon and the avatar both treat
 * AuctionConstants.sfsConnected as the logged-in flag. When it is false, settings only shows a
 * toast, while the avatar opens the login screen instead. When it is true, the avatar opens the
 * full image screen and passes the avatar view's screen position and size as the extras locationX,
 * locationY, width and height.
 */
package com.norlerel.sale.module.mycenter;

import android.content.Intent;
import android.view.View;

import com.norlerel.sale.R;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.util.ToastUtil;

class MyCenterClickListener implements View.OnClickListener {
    final MyCenterAc activity;

    MyCenterClickListener(MyCenterAc activity) {
        this.activity = activity;
    }

    /**
     * 事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                activity.onBackPressed();
                break;
            case R.id.title_right_iv:
                if (AuctionConstants.sfsConnected) {
                    Intent intent = new Intent(activity, SetAc.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.in_to_right,
                            R.anim.out_to_left);
                } else {
                    ToastUtil.show(activity, "您尚未登录");
                }
                break;
            case R.id.sure_btn:
                activity.openBindPhone();
                break;
            case R.id.icon_iv:
                if (AuctionConstants.sfsConnected) {//跳转到查看大图界面
                    Intent intent = new Intent(activity, SpaceImageDetailActivity.class);
                    final int[] location = new int[2];
                    // getLocationOnScreen fills the two-slot array with x then y in screen pixels,
                    // e.g. {40, 300} for a view 40 px from the left edge and 300 px down.
                    activity.avatarView.getLocationOnScreen(location);
                    intent.putExtra("locationX", location[0]);
                    intent.putExtra("locationY", location[1]);

                    intent.putExtra("width", activity.avatarView.getWidth());
                    intent.putExtra("height", activity.avatarView.getHeight());
                    activity.startActivity(intent);
                    // Passing 0 for both animations means no slide transition runs when the image
                    // screen opens.
                    activity.overridePendingTransition(0, 0);
                } else {
                    //跳转到登录界面
                    Intent intent = new Intent(activity, LoginAc.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.in_to_right,
                            R.anim.out_to_left);
                }
                break;
            case R.id.other_rel:
                Intent intentOther = new Intent(activity, OtherAc.class);
                activity.startActivity(intentOther);
                activity.overridePendingTransition(R.anim.in_to_right,
                        R.anim.out_to_left);
                break;
            default:
                break;
        }
    }
}
