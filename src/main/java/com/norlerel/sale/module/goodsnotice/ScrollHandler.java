/*
 * Reacts to keyboard messages. On 17 it pads the bottom of rootLayout2 and scrolls the current
 * page's scroll view to its bottom, and on 18 it removes the padding.
 */
package com.norlerel.sale.module.goodsnotice;

import android.os.Handler;
import android.os.Message;
import android.widget.ScrollView;

import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.util.LogUtil;

/**
 * 处理滚动事件
 *
 */
class ScrollHandler extends Handler {
	final SettingNoticeAc activity;
	
	ScrollHandler(final SettingNoticeAc activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 17:
			if(activity.viewPager.getCurrentItem() == 0){
				// Only the first opening measures the distance from the input's top to the screen
				// bottom; later openings reuse lastPage. E.g. screen 1920 and input top 1500 give
				// 420, and an input 100 high makes the padding 320.
				if(activity.isLoaded == false){
					activity.isLoaded = true;
					int[] locate = new int[2];
					activity.goodsInput.getLocationOnScreen(locate);
					activity.lastPage = BaseApplication.getInstance().screenHeight - locate[1];
				}
				final ScrollView scrollView = activity.goodsPage.getScrollView();
				activity.uploadHandler.post(new ScrollDownTask(this, scrollView));
				activity.rootLayout2.setPadding(0, 0, 0, activity.lastPage - activity.goodsInput.getHeight());
			}else if(activity.viewPager.getCurrentItem() == 1){
				// The same steps for page 1, with isSaving and currentPage as the measure-once
				// flag and the stored value.
				if(activity.isSaving == false){
					activity.isSaving=true;
					int[] locate = new int[2];
					activity.companyInput.getLocationOnScreen(locate);
					activity.currentPage = BaseApplication.getInstance().screenHeight - locate[1];
				}
				final ScrollView scrollView3 = activity.companyPage.getScrollView();
				activity.uploadHandler.post(new ScrollDownRunnable(this, scrollView3));
				LogUtil.log("org_bottompading:"+activity.currentPage);
				activity.rootLayout2.setPadding(0, 0, 0, (activity.currentPage-activity.companyInput.getHeight()));
			}
			break;
		case 18:
			activity.rootLayout2.setPadding(0, 0, 0, 0);
			break;
		default:
			break;
		}	
	}
}
