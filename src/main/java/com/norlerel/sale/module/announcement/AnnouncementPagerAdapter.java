/*
 * Serves the activity's pages list to a ViewPager, and each page view serves as its own key
 * object.
 */
package com.norlerel.sale.module.announcement;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 主view的适配器
 *
 *
 */
class AnnouncementPagerAdapter extends PagerAdapter {
    final AnnouncementAc activity;

    AnnouncementPagerAdapter(AnnouncementAc activity) {
        this.activity = activity;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // This matches because instantiateItem returns the page view itself as the key.
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        return activity.pages.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is removed from activity.viewPager rather than from the container argument, and
        // it stays in pages so it can be added again later.
        activity.viewPager.removeView(activity.pages.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        activity.viewPager.addView(activity.pages.get(position));
        return activity.pages.get(position);
    }

}
