/*
 * Takes the what-100 bitmap message posted by the avatar loader and, on the handler's thread,
 * stores the bitmap in AuctionConstants.avatar and shows it in avatarView. Messages with other
 * what values are ignored.
 */
package com.norlerel.sale.module.mycenter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.norlerel.sale.config.AuctionConstants;

class MyCenterHandler extends Handler {
    final MyCenterAc activity;

    MyCenterHandler(MyCenterAc activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 100) {
            Bitmap newImage = (Bitmap) msg.obj;
            // The shared field and the view get the same Bitmap object.
            AuctionConstants.avatar = newImage;
            activity.avatarView.setImageBitmap(newImage);
            if(newImage != null && newImage.isRecycled()) {
                newImage.recycle();
            }
        }
    }
}
