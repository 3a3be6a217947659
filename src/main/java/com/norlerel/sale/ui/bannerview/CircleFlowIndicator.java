/*
 * Draws count dots in a centred row, filling the one at position with opaque white and the rest
 * with translucent white; ViewFlow supplies both values through onSwitched.
 */
package com.norlerel.sale.ui.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** 广告栏底部的圆点指示器, 当前页为白色实心点. */
public class CircleFlowIndicator extends View {

	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private int count;
	private int position;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 3 * context.getResources().getDisplayMetrics().density;
		activePaint.setColor(Color.WHITE);
		inactivePaint.setColor(0x88FFFFFF);
	}

	/** ViewFlow 翻页后调用: 当前页 position, 共 count 页 */
	void onSwitched(int position, int count) {
		this.position = position;
		this.count = count;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float spacing = radius * 4;
		// Dot centres are four radii apart, and left is the first centre, which centres the row.
		// For example, width 300 and radius 6 give spacing 24, so three dots sit at 126, 150 and
		// 174. With count 0 nothing is drawn.
		float left = (getWidth() - spacing * (count - 1)) / 2;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * spacing, cy, radius, i == position ? activePaint : inactivePaint);
		}
	}
}
