/*
 * Clears the banner adapter's animator when a zoom-in set ends or is cancelled, so showExpanded
 * only cancels a set that is still running.
 */
package com.norlerel.sale.ui.bannerview;

/**
 * 进入方法监听
 */
class ZoomInListener extends com.nineoldandroids.animation.AnimatorListenerAdapter
{
    final BannerAdapter adapter;
    ZoomInListener(BannerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
      adapter.animator = null;
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
      adapter.animator = null;
    }
}
