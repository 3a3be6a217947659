/*
 * Handles a tap on an advert banner image by opening a screen chosen by the advert's type. It
 * reads the advert at the adapter's real position, so looped banner positions map back onto the
 * adverts list. Type "1" with a non-empty auction_id opens AuctionListAc carrying that id. Type
 * "2" opens AdviceAc, adding the content only when present. A null list, an empty type or any
 * other type does nothing.
 */
package com.norlerel.sale.ui.bannerview;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.norlerel.sale.module.auction.AuctionListAc;
import com.norlerel.sale.module.mycenter.AdviceAc;

/**
 * desc: 广告点击
 */
class AdvertClickListener implements View.OnClickListener
{
    /**
     * Raw banner position as handed to the adapter; it is reduced through toRealPosition on every
     * lookup.
     */
    private final int   position;
    final BannerAdapter adapter;

    AdvertClickListener(BannerAdapter adapter,int position) {
      this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.adverts != null) {
            String advert_type = adapter.adverts.get(adapter.toRealPosition(position)).advert_type;
            if (!TextUtils.isEmpty(advert_type)) {
                if ("1".equals(advert_type)) {
                    // Without an auction id nothing is started, so a type "1" advert with a blank
                    // id ignores the tap.
                    if (!TextUtils.isEmpty(adapter.adverts.get(adapter.toRealPosition(position)).auction_id)) {
                        Intent intent = new Intent(adapter.context, AuctionListAc.class);
                        intent.putExtra("AuctionId", adapter.adverts.get(adapter.toRealPosition(position)).auction_id);
                        adapter.context.startActivity(intent);
                    }
                } else if ("2".equals(advert_type)) {
                    Intent intent = new Intent(adapter.context, AdviceAc.class);
                    // AdviceAc is started even when advert_content is empty; only the "Path" extra
                    // is omitted.
                    if (!TextUtils.isEmpty(adapter.adverts.get(adapter.toRealPosition(position)).advert_content)) {
                        intent.putExtra("Path", adapter.adverts.get(adapter.toRealPosition(position)).advert_content);
                    }
                    adapter.context.startActivity(intent);
                }
            }
        }
    }
}
