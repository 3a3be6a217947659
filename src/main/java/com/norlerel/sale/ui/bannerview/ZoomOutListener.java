package com.norlerel.sale.ui.bannerview;

import android.view.View;

/**
 * 出去方法监听
 */
class ZoomOutListener extends com.a.a.c
{
    final PhotoTapHandler owner;

    ZoomOutListener(PhotoTapHandler owner) {
        this.owner = owner;
    }

    @Override
    public void b(com.a.a.a_2 animation) {
        // Both callbacks hide the pager and drop the stored animation, so the banner is left in
        // the same state either way.
        owner.owner.pager.clearAnimation();
        owner.owner.pager.setVisibility(View.GONE);
        owner.owner.animator = null;

    }

    @Override
    public void c(com.a.a.a_2 animation) {
        owner.owner.pager.clearAnimation();
        owner.owner.pager.setVisibility(View.GONE);
        owner.owner.animator = null;

    }
}
