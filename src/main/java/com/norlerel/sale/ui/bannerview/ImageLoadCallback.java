/*
 * Retries a failed banner image load once. After the first Picasso load fails, it drops the URL
 * from the memory cache and loads it again without a callback, so a second failure just shows the
 * error drawable.
 */
package com.norlerel.sale.ui.bannerview;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.norlerel.sale.R;

/**
 * 图片加载失败时重新加载.
 */
class ImageLoadCallback implements Callback
{
    /**
     * Raw banner position, mapped through toRealPosition when the URL is needed.
     */
    private final int         position;
    private final ImageView   imageView;
    final BannerAdapter adapter;

    ImageLoadCallback(BannerAdapter adapter,int position, ImageView imageView) {
      this.adapter = adapter;
        this.position = position;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {
        // The URL is looked up again through the adapter so a looped position resolves to the same
        // list entry.
        String url = adapter.imageUrls.get(adapter.toRealPosition(position));
        // Ensure not in memory cache
        Picasso.with(adapter.context).invalidate(url);

        // skipMemoryCache keeps this retry from reusing a cached bitmap for the URL.
        Picasso.with(adapter.context)
                .load(url)
                .resize(adapter.screenWidth, adapter.imageHeight)
                .placeholder(R.drawable.show_m1).config(Bitmap.Config.RGB_565)
                .skipMemoryCache()
                .error(R.drawable.show_m1)
                .centerInside()
                .into(imageView);
    }
}
