/*
 * Turns touches on SaleAc's four main menu tiles into a press animation and then a screen launch.
 * On press, the shared scaleAnimation is played on the touched tile and held there. On release, an
 * intent is built and handed to SaleAc.startActivityDelayed together with that tile. The goods and
 * my-center tiles first try SaleAc.tryAutoLoginForLayout. If that returns false, they check
 * AuctionConstants.sfsConnected and pushAlias, and route a logged-out user to LoginAc with a
 * ContextName naming the screen to reach afterwards.
 */
package com.norlerel.sale;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.module.announcement.AnnouncementAc;
import com.norlerel.sale.module.auction.AuctionAc;
import com.norlerel.sale.module.goodsnotice.GoodsNoticeAc;
import com.norlerel.sale.module.goodsnotice.SettingNoticeAc;
import com.norlerel.sale.module.mycenter.LoginAc;
import com.norlerel.sale.module.mycenter.MyCenterAc2;
import com.norlerel.sale.util.PrefsUtil;

class MenuTouchListener implements View.OnTouchListener {
    private final SaleAc sale;

    MenuTouchListener(SaleAc sale) {
        this.sale = sale;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // setFillAfter keeps the tile at its scaled size after the press animation ends
                // instead of snapping back.
                sale.scaleAnimation.setFillAfter(true);
                // Ids other than the four tiles get no animation on press and no launch on
                // release.
                switch (v.getId()) {
                    case R.id.noticement_lin:
                        sale.noticeLayout.setAnimation(sale.scaleAnimation);
                        sale.noticeLayout.startAnimation(sale.scaleAnimation);
                        break;
                    case R.id.auction_lin:
                        sale.auctionLayout.setAnimation(sale.scaleAnimation);
                        sale.auctionLayout.startAnimation(sale.scaleAnimation);
                        break;
                    case R.id.goods_lin:
                        sale.goodsLayout.setAnimation(sale.scaleAnimation);
                        sale.goodsLayout.startAnimation(sale.scaleAnimation);
                        break;
                    case R.id.mycenter_lin:
                        sale.myCenterLayout.setAnimation(sale.scaleAnimation);
                        sale.myCenterLayout.startAnimation(sale.scaleAnimation);
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
                switch (v.getId()) {
                    case R.id.noticement_lin:
                        Intent announcement = new Intent(sale, AnnouncementAc.class);
                        // The announcement screen always receives Slib = 0 from this tile.
                        announcement.putExtra("Slib", 0);
                        sale.startActivityDelayed(sale.noticeLayout, announcement);
                        break;
                    case R.id.auction_lin:
                        Intent action = new Intent(sale, AuctionAc.class);
                        sale.startActivityDelayed(sale.auctionLayout, action);
                        break;
                    case R.id.goods_lin:
                        // A missing key defaults to true, so a user who has never stored it counts
                        // as first-time.
                        boolean isFirst = (boolean) PrefsUtil.get(sale, "IsFrist", true);
                        // A first-time user is aimed at SettingNoticeAc, others at GoodsNoticeAc.
                        // When tryAutoLoginForLayout returns true, this listener starts nothing
                        // further.
                        if (isFirst
                                ? !sale.tryAutoLoginForLayout("com.norlerel.sale.module.goodsnotice.SettingNoticeAc", sale.goodsLayout)
                                : !sale.tryAutoLoginForLayout("com.norlerel.sale.module.goodsnotice.GoodsNoticeAc", sale.goodsLayout)) {
                            // Logged out means sfsConnected is false or pushAlias is empty.
                            // LoginAc is then given GoodsNoticeAc as ContextName, even for a
                            // first-time user.
                            if (!AuctionConstants.sfsConnected || TextUtils.isEmpty(AuctionConstants.pushAlias)) {
                                Intent goodsIntent = new Intent(sale, LoginAc.class);
                                goodsIntent.putExtra("ContextName", "com.norlerel.sale.module.goodsnotice.GoodsNoticeAc");
                                sale.startActivityDelayed(sale.goodsLayout, goodsIntent);
                            } else if (!isFirst) {
                                Intent goodsIntent = new Intent(sale, GoodsNoticeAc.class);
                                sale.startActivityDelayed(sale.goodsLayout, goodsIntent);
                                sale.setBadgeCount(sale.goodsCountText, "0");
                            } else {
                                Intent goodsIntent = new Intent(sale, SettingNoticeAc.class);
                                sale.startActivityDelayed(sale.goodsLayout, goodsIntent);
                            }
                        }
                        break;
                    case R.id.mycenter_lin:
                        // Same pattern as the goods tile with one target: MyCenterAc2 when logged
                        // in, otherwise LoginAc carrying MyCenterAc2 as ContextName.
                        if (!sale.tryAutoLoginForLayout("com.norlerel.sale.module.mycenter.MyCenterAc2", sale.myCenterLayout)) {
                            Intent center;
                            if (!AuctionConstants.sfsConnected || TextUtils.isEmpty(AuctionConstants.pushAlias)) {
                                center = new Intent(sale, LoginAc.class);
                                center.putExtra("ContextName", "com.norlerel.sale.module.mycenter.MyCenterAc2");
                            } else {
                                center = new Intent(sale, MyCenterAc2.class);
                            }
                            sale.startActivityDelayed(sale.myCenterLayout, center);
                        }
                        break;
                }
                break;
        }
        // Returning true for every event, ACTION_DOWN included, is what keeps ACTION_UP arriving
        // here. Moves and cancels do nothing.
        return true;
    }
}
