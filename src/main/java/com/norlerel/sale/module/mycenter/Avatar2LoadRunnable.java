/*
 * Picasso's get() fetches synchronously and may not be called on the main thread, so this runs on
 * a background thread. The bitmap goes to MyCenterAc2 through its handler, which is where the view
 * is updated.
 */
package com.norlerel.sale.module.mycenter;

import android.graphics.Bitmap;
import android.os.Message;

import com.squareup.picasso.Picasso;
import com.norlerel.sale.R;
import com.norlerel.sale.config.AuctionConstants;

/**
 * Loads the avatar from userAvatarUrl and posts the bitmap to the activity's handler with what 100.
 */
class Avatar2LoadRunnable implements Runnable{
    final MyCenterAc2 activity;

    Avatar2LoadRunnable(MyCenterAc2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try{
            Bitmap newImage = Picasso.with(activity)
                    .load(AuctionConstants.userAvatarUrl)
                    .placeholder(R.drawable.mycenter_icon)
                    .error(R.drawable.mycenter_icon).get();
            Message msg = new Message();
            // 100 is the what value MyCenter2Handler checks for.
            msg.what = 100;
            msg.obj = newImage;
            if(newImage != null && newImage.isRecycled()) {
                newImage.recycle();
            }
            activity.handler.sendMessage(msg);
        }catch (Exception e){
            // Any load failure is printed here and no message is sent, so the icon keeps whatever
            // it already showed.
            e.printStackTrace();
        }
    }
}
