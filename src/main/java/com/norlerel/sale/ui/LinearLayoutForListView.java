/*
 * Stacks one row per adapter position vertically, without scrolling or view recycling.
 */
package com.norlerel.sale.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/** 用 BaseAdapter 填充的竖直 LinearLayout; 每行的 id 为其位置, 点击交给 setOnclickLinstener 设置的监听. */
public class LinearLayoutForListView extends LinearLayout {

	private View.OnClickListener onClickListener;

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setOnclickLinstener(View.OnClickListener listener) {
		onClickListener = listener;
	}

	/**
	 * Every call discards the old rows and asks the adapter for fresh ones with no convertView.
	 * The click listener is attached at this point, so setOnclickLinstener must be called before
	 * setAdapter to reach these rows.
	 */
	public void setAdapter(BaseAdapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			View view = adapter.getView(i, null, this);
			view.setId(i);
			view.setOnClickListener(onClickListener);
			addView(view);
		}
	}
}
