/*
 * Finishes a zoom-out by hiding the expanded pager and clearing the pager adapter's animator. It
 * does this on both end and cancel, so a tap that interrupts the set still leaves the pager gone.
 */
package com.norlerel.sale.ui.bannerview;

import android.view.View;

/**
 * 出去方法监听
 */
class ZoomOutListener extends com.nineoldandroids.animation.AnimatorListenerAdapter
{
    final PhotoTapHandler owner;

    ZoomOutListener(PhotoTapHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        // owner.owner is the PhotoPagerAdapter that holds both the pager and animator.
        owner.owner.pager.clearAnimation();
        owner.owner.pager.setVisibility(View.GONE);
        owner.owner.animator = null;

    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
        owner.owner.pager.clearAnimation();
        owner.owner.pager.setVisibility(View.GONE);
        owner.owner.animator = null;

    }
}
