/*
 * Picasso callback attached to one list row's image load; success does nothing, and a failed load
 * is retried once with a fresh request for the same auction image.
 */
package com.norlerel.sale.module.auction;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.norlerel.sale.R;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.module.data.AuctionData;

class AuctionImageCallback implements Callback {
    final AuctionListAdapter adapter;
    /**
     * Captured when the row is bound; onError rebuilds the same URL from auction_exploded_view.
     */
    private final AuctionData.AuctionInfo auctionInfo;
    private final ImageView               imageView;

    AuctionImageCallback(final AuctionListAdapter inAdapter,
                         final AuctionData.AuctionInfo inAuctionInfo,
                         final ImageView inImageView) {
        this.adapter = inAdapter;
        this.auctionInfo = inAuctionInfo;
        this.imageView = inImageView;
    }

    @Override
    public void onSuccess() {

    }

    // Retry the load without the cached copy.
    @Override
    public void onError() {
        final String targetUrl =
                ApiUrls.BASE_URL + "/upload/auction/"
                        + auctionInfo.auction_exploded_view;

        // invalidate drops any cached bitmap for this URL before it is fetched again.
        Picasso.with(adapter.context).invalidate(targetUrl);

        // This retry passes no callback, so a second failure only shows the error drawable and
        // never comes back into onError.
        Picasso.with(adapter.context).load(targetUrl)
                .resize(adapter.itemWidth, adapter.itemHeight)
                .placeholder(R.drawable.show_m1)
                .config(Bitmap.Config.RGB_565).skipMemoryCache()
                .error(R.drawable.show_m1)
                .centerInside().into(imageView);
    }

}
