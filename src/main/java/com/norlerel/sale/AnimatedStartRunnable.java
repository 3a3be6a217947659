/*
 * Plays SaleAc's scale-up animation on a menu tile, then starts the given intent with a slide
 * transition. All of this happens in one run.
 */
package com.norlerel.sale;

import android.content.Intent;

import com.zhy.android.percent.support.PercentRelativeLayout;

class AnimatedStartRunnable implements Runnable {

    private final SaleAc sale;
    private final Intent intent;
    private final PercentRelativeLayout layout;

    AnimatedStartRunnable(SaleAc sale, PercentRelativeLayout layout, Intent intent) {
        this.sale = sale;
        this.layout = layout;
        this.intent = intent;
    }

    @Override
    public void run() {
        // The animation object comes from SaleAc and is shared, so every tile plays the same
        // instance.
        layout.setAnimation(sale.scaleBigAnimation);
        layout.startAnimation(sale.scaleBigAnimation);
        sale.startActivity(intent);
        sale.overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
    }
}
