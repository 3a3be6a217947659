package com.norlerel.sale.ui.bannerview;

/**
 * 进入方法监听
 */
class ZoomInListener extends com.a.a.c
{
    final BannerAdapter adapter;
    ZoomInListener(BannerAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Both callbacks drop the adapter's animator reference, so the next showExpanded finds nothing
     * pending.
     */
    @Override
    public void b(com.a.a.a_2 animation) {
      adapter.animator = null;
    }

    @Override
    public void c(com.a.a.a_2 animation) {
      adapter.animator = null;
    }
}
