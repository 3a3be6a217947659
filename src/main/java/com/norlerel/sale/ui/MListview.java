/*
 * Asks ListView to measure with the largest AT_MOST height a MeasureSpec can hold,
 * Integer.MAX_VALUE >> 2, so it reports the height of all rows and the enclosing scroller does the
 * scrolling.
 */
package com.norlerel.sale.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** 放在 ScrollView 中时展开全部行的 ListView */
public class MListview extends ListView {

	public MListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
