/*
 * Closes the image detail activity when the view it is attached to is clicked.
 */
package com.norlerel.sale.module.mycenter;

import android.view.View;

class ImageDetailCloseListener implements View.OnClickListener {

    final SpaceImageDetailActivity activity;

    ImageDetailCloseListener(SpaceImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
