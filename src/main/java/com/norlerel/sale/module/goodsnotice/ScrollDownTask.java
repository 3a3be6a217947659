/*
 * Scrolls the given ScrollView to its bottom when run; ScrollHandler posts it for the page at
 * pager index 0.
 */
package com.norlerel.sale.module.goodsnotice;

import android.view.View;
import android.widget.ScrollView;

class ScrollDownTask implements Runnable {

	final ScrollHandler handler;
	
	private final ScrollView scrollView;
	
	ScrollDownTask(ScrollHandler handler, ScrollView scrollView){
		this.handler = handler;
		this.scrollView = scrollView;
	}
	
	@Override
	public void run() {
		scrollView.fullScroll(View.FOCUS_DOWN);
	}
}
