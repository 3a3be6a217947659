/*
 * Finishes the image detail activity when the smooth image view reports a completed transform with
 * the value 2, and ignores every other value.
 */
package com.norlerel.sale.module.mycenter;

import com.norlerel.sale.ui.SmoothImageView;

class ImageDetailStateListener implements SmoothImageView.TransformListener {
    final SpaceImageDetailActivity activity;

    ImageDetailStateListener(SpaceImageDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onTransformComplete(int i) {
        if (i == 2) {
            activity.finish();
        }
    }
}
