/*
 * Supplies a ViewPager with pages from a list of prebuilt views. Each page's key object is the
 * view itself, so isViewFromObject compares by identity, and a null list gives a count of zero.
 * getItemPosition always returns POSITION_NONE, so every notifyDataSetChanged makes the pager drop
 * and rebuild all pages, and no saved state is kept.
 */
package com.norlerel.sale.module.mycenter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    public ImagePagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    private ArrayList<View> views;

    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position));
        return views != null ? views.get(position) : null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object o) {
        // With only one view, the page stays attached to the pager when the pager asks to destroy
        // it.
        if (getCount() > 1){
            ((ViewPager) container).removeView(views.get(position));
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
