/*
 * Draws the selected string in the middle, with up to two neighbours above and below, all in the
 * centre column. A vertical drag moves the items by offset; whenever offset passes half an item,
 * the selection steps to the neighbour and offset is pulled back. On release the offset snaps to
 * zero and the listener receives the selected text. setData and scrollItems change the list or
 * selection from code and redraw without notifying the listener.
 */
package com.norlerel.sale.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** 上下滑动的选择器: 中间一项为选中项, 松手后回调 OnSelectListener. */
public class PickerView extends View {

	public interface OnSelectListener {
		void onSelect(String text);
	}

	private static final int VISIBLE_SIDE_ITEMS = 2;

	private List<String> data = new ArrayList<String>();
	private int selected;
	/**
	 * Vertical shift of the drawn items in pixels, kept within half an item height either way.
	 */
	private float offset;
	private float lastY;
	private final float itemHeight;
	private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnSelectListener selectListener;

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		selectedPaint.setTextSize(18 * scaledDensity);
		selectedPaint.setColor(Color.parseColor("#333333"));
		selectedPaint.setTextAlign(Paint.Align.CENTER);
		normalPaint.setTextSize(14 * scaledDensity);
		normalPaint.setColor(Color.parseColor("#aaaaaa"));
		normalPaint.setTextAlign(Paint.Align.CENTER);
		itemHeight = 40 * scaledDensity;
	}

	public void setOnSelectListener(OnSelectListener listener) {
		selectListener = listener;
	}

	/** 设置数据并选中第一项; null 视为空 */
	public void setData(List<String> list) {
		// The given list is kept by reference, not copied.
		data = list == null ? new ArrayList<String>() : list;
		selected = 0;
		offset = 0;
		invalidate();
	}

	/** 选中第 index 项 */
	public void scrollItems(int index) {
		// Clamped to the list; with an empty list, min gives -1 and max turns it into 0.
		selected = Math.max(0, Math.min(index, data.size() - 1));
		offset = 0;
		invalidate();
	}

	/** 当前选中的文字, 没有数据时为 "" */
	public String getText() {
		return data.isEmpty() ? "" : data.get(selected);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f + offset;
		for (int i = -VISIBLE_SIDE_ITEMS; i <= VISIBLE_SIDE_ITEMS; i++) {
			int index = selected + i;
			if (index < 0 || index >= data.size() || data.get(index) == null) {
				continue;
			}
			Paint paint = i == 0 ? selectedPaint : normalPaint;
			// Subtracting half of descent + ascent moves the baseline so the glyphs sit vertically
			// centred on the item's row.
			float baseline = centerY + i * itemHeight - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(data.get(index), getWidth() / 2f, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// Dragging down makes offset positive and moves toward earlier items. For example,
			// with itemHeight 80 and a 100 px drag from item 3, 100 > 40, so selected becomes 2
			// and offset 20. At either end the loops stop and the clamp below holds offset at ±40.
			while (offset > itemHeight / 2 && selected > 0) {
				selected--;
				offset -= itemHeight;
			}
			while (offset < -itemHeight / 2 && selected < data.size() - 1) {
				selected++;
				offset += itemHeight;
			}
			offset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		// A cancelled gesture also reports the current item.
		case MotionEvent.ACTION_CANCEL:
			offset = 0;
			invalidate();
			if (selectListener != null && !data.isEmpty()) {
				selectListener.onSelect(data.get(selected));
			}
			break;
		}
		return true;
	}
}
