/*
 * Serves the activity's prebuilt pageViews to its ViewPager. Each page's key object is its own
 * view, so isViewFromObject is an identity check. Pages are added to or removed from
 * activity.viewPager as the pager asks.
 */
package com.norlerel.sale.module.goodsnotice;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class SettingPagerAdapter extends PagerAdapter {
	
	final SettingNoticeAc activity;
	
	SettingPagerAdapter(final SettingNoticeAc activity){
		this.activity = activity;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public int getCount() {
		return activity.pageViews.size();
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		activity.viewPager.removeView(activity.pageViews.get(position));
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		activity.viewPager.addView(activity.pageViews.get(position));
		return activity.pageViews.get(position);
	}
}
