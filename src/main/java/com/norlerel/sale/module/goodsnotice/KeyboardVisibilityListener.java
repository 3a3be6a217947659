/*
 * On each global layout pass, judges whether the soft keyboard is showing and sends code 17
 * (showing) or 18 (hidden) to the activity's uploadHandler.
 */
package com.norlerel.sale.module.goodsnotice;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final SettingNoticeAc activity;
	
	KeyboardVisibilityListener(final SettingNoticeAc activity){
		this.activity = activity;
	}
	
	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		activity.rootLayout2.getWindowVisibleDisplayFrame(r);

		int screenHeight = activity.rootLayout2.getRootView().getHeight();
		// The part of the root view height that the visible frame lacks is taken as the keyboard;
		// e.g. root 1920 and frame 1000 give 920, which is over 640, so 17 is sent.
		int keypadHeight = screenHeight - (r.bottom - r.top);

		boolean isOpen = keypadHeight > screenHeight / 3 ? true : false;
		if (isOpen) {
			activity.uploadHandler.sendMessage(activity.uploadHandler.obtainMessage(17));
		} else {
			activity.uploadHandler.sendMessage(activity.uploadHandler.obtainMessage(18));
		}
	}
}
