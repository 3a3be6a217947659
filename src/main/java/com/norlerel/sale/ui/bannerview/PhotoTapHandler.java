/*
 * Closes the expanded viewer when a photo is tapped. It resets the photo's zoom, asks the owning
 * adapter for the thumbnail's bounds, and animates the pager back onto the thumbnail or just fades
 * it. ZoomOutListener then hides the pager.
 */
package com.norlerel.sale.ui.bannerview;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;
import com.norlerel.sale.ui.photoview.PhotoView;
import com.norlerel.sale.ui.photoview.PhotoViewAttacher.PhotoViewTapListener;

/**
 * 点击大图时缩回到缩略图.
 */
class PhotoTapHandler implements PhotoViewTapListener
{
    private final PhotoView photoView;
    private final int position;
    final PhotoPagerAdapter owner;

    PhotoTapHandler(PhotoPagerAdapter owner, PhotoView photoView, int i) {
        this.owner = owner;
        this.photoView = photoView;
        this.position = i;
    }

    @Override
    public void onViewTap(View view, float x, float y) {

        // Cancelling an earlier set runs its ZoomOutListener, which hides the pager and nulls
        // owner.animator before this set is stored.
        if (owner.animator != null) {
            owner.animator.cancel();
        }

        // Zoom is reset first so the pager shrinks from the unzoomed image.
        photoView.resetZoom();

        boolean zoomed = owner.prepareZoom(position);

        com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();

        // The thumbnail fades back in on either path, since the zoom-in faded it to 0.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(owner.thumbView, "alpha", new float[]{0f, 1f});

        if (zoomed) {


            // Single-value animators run from the pager's current x, y and scale to the
            // thumbnail's top-left and targetScale.
            ObjectAnimator xAnim = ObjectAnimator.ofFloat(owner.pager, "x", new float[]{owner.thumbRect.left});
            ObjectAnimator yAnim = ObjectAnimator.ofFloat(owner.pager, "y", new float[]{owner.thumbRect.top});
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(owner.pager, "scaleX", new float[]{owner.targetScale});
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(owner.pager, "scaleY", new float[]{owner.targetScale});

            set.play(alpha).with(xAnim).with(yAnim).with(scaleXAnim).with(scaleYAnim);
        } else {
            // Without thumbnail bounds the pager only fades to 0.1 alpha; ZoomOutListener still
            // hides it.
            set.play(ObjectAnimator.ofFloat(owner.pager, "alpha", new float[]{0.1f})).with(alpha);
        }
        set.setDuration(3l);
        set.setInterpolator(new DecelerateInterpolator());
        // The listener hides the pager whether the set ends or is cancelled.
        set.addListener(new ZoomOutListener(this));
        set.start();

        owner.animator = set;
    }
}
