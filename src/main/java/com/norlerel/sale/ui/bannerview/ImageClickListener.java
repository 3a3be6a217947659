/*
 * Opens the full-screen photo viewer for the tapped banner image by calling showExpanded with an
 * index folded into the URL list.
 */
package com.norlerel.sale.ui.bannerview;

import android.view.View;

/**
 * 图片点击,打开图片浏览
 */
class ImageClickListener implements View.OnClickListener
{
    final int  position;
     final BannerAdapter adapter;

    ImageClickListener(BannerAdapter adapter, int position) {
      this.adapter = adapter;
        // Reduces a looped position to a list index, e.g. 7 with 3 URLs gives 1.
        this.position = position % adapter.imageUrls.size();
    }

    @Override
    public void onClick(View v) {
        adapter.showExpanded(v, position);
    }
}
