/*
 * Horizontal pager that keeps only a window of adapter views as children, lays them side by side
 * one view-width each, and moves between them with scrollTo. currentScreen indexes that window,
 * where children and loadedViews share one order, while currentAdapterIndex is the adapter
 * position shown. A drag, a fling or auto-flow asks scrollToScreen for a target and the Scroller
 * animates to it. When the animation ends, computeScroll commits the target, calls
 * postViewSwitched once per page moved to slide the window, and refreshes the indicator.
 * setAdapter only stores the adapter and registers globalLayoutListener; views are loaded by
 * setSelection.
 */
package com.norlerel.sale.ui.bannerview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * 横向翻页的广告栏. 只加载当前位置左右各 sideBuffer 个视图, 翻页后回收最远的一个;
 * sideBuffer 同时是指示器的圆点个数 (循环适配器的真实图片数).
 */
public class ViewFlow extends AdapterView<Adapter> {

	private static final int SNAP_VELOCITY = 600;
	private static final int INVALID_SCREEN = -1;

	/**
	 * Same order as the child views: addFirst always pairs with inserting at child index 0, and
	 * addLast with appending.
	 */
	private final LinkedList<View> loadedViews = new LinkedList<View>();
	private Adapter adapter;
	private int sideBuffer = 2;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private boolean dragging;
	private float lastMotionX;
	private float downX;
	private int touchSlop;
	/**
	 * Target screen of a pending animated scroll; INVALID_SCREEN means no switch is waiting to be
	 * committed.
	 */
	private int nextScreen = INVALID_SCREEN;
	private boolean autoFlow;
	private CircleFlowIndicator indicator;

	int currentScreen;
	int currentAdapterIndex;
	long autoScrollDelay = 3000;
	final Handler autoScrollHandler = new AutoScrollHandler(this);
	final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewFlowLayoutListener(this);

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setmSideBuffer(int buffer) {
		sideBuffer = buffer;
	}

	public void setFlowIndicator(CircleFlowIndicator flowIndicator) {
		indicator = flowIndicator;
		updateIndicator();
	}

	/** 自动翻页间隔 (毫秒) */
	public void setTimeSpan(long span) {
		autoScrollDelay = span;
	}

	public void startAutoFlow() {
		autoFlow = true;
		// Pending message 0 is removed first, so at most one auto-flow message is queued.
		autoScrollHandler.removeMessages(0);
		autoScrollHandler.sendMessageDelayed(autoScrollHandler.obtainMessage(0), autoScrollDelay);
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
	}

	@Override
	public View getSelectedView() {
		return currentScreen < loadedViews.size() ? loadedViews.get(currentScreen) : null;
	}

	@Override
	public void setSelection(int position) {
		nextScreen = INVALID_SCREEN;
		scroller.forceFinished(true);
		// Needs an adapter set beforehand; the position is clamped to the adapter's range.
		position = Math.max(0, Math.min(position, adapter.getCount() - 1));
		loadedViews.clear();
		removeAllViewsInLayout();
		View current = makeAndAddView(position, true, null);
		loadedViews.add(current);
		// Loads up to sideBuffer neighbours on each side. With sideBuffer 2 and five items,
		// position 0 loads items 0–2 with currentScreen 0, and position 3 loads items 1–4 with
		// currentScreen 2.
		for (int i = 1; i <= sideBuffer; i++) {
			if (position - i >= 0) {
				loadedViews.addFirst(makeAndAddView(position - i, false, null));
			}
			if (position + i < adapter.getCount()) {
				loadedViews.addLast(makeAndAddView(position + i, true, null));
			}
		}
		currentScreen = loadedViews.indexOf(current);
		currentAdapterIndex = position;
		requestLayout();
		scrollTo(currentScreen * getWidth(), 0);
		updateIndicator();
	}

	private View makeAndAddView(int position, boolean addToEnd, View convertView) {
		View child = adapter.getView(position, convertView, this);
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, addToEnd ? -1 : 0, params, true);
		return child;
	}

	private void updateIndicator() {
		if (indicator != null && sideBuffer > 0) {
			// Maps the adapter index onto sideBuffer dots; for example, index 7 with sideBuffer 3
			// lights dot 1. The sideBuffer > 0 check keeps the modulo from throwing.
			indicator.onSwitched(currentAdapterIndex % sideBuffer, sideBuffer);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every child is forced to exactly this view's size, so screen n starts at n × width,
		// which the scroll arithmetic relies on.
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children are placed edge to edge in child order, starting at x = 0 of this view.
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastMotionX = ev.getX();
			// A press during a running scroll is taken over at once; otherwise interception starts
			// only after horizontal movement beyond touchSlop from the press point.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Touching ends any running animation, committing its page switch, and pauses
			// auto-flow until release.
			finishScroll();
			autoScrollHandler.removeMessages(0);
			downX = lastMotionX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = (int) (lastMotionX - ev.getX());
			lastMotionX = ev.getX();
			// Dragging is clamped between the first and the last loaded child.
			int maxX = (getChildCount() - 1) * getWidth();
			scrollTo(Math.max(0, Math.min(maxX, getScrollX() + deltaX)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity is in pixels per second. A rightward fling above SNAP_VELOCITY goes back
			// one screen and a leftward one goes forward; otherwise the nearest screen is chosen
			// by rounding, e.g. width 1000 and scrollX 1600 give (1600 + 500) / 1000 = 2.
			velocityTracker.computeCurrentVelocity(1000);
			float velocityX = velocityTracker.getXVelocity();
			if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
				scrollToScreen(currentScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
				scrollToScreen(currentScreen + 1);
			} else {
				scrollToScreen((getScrollX() + getWidth() / 2) / getWidth());
			}
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			if (autoFlow) {
				startAutoFlow();
			}
			break;
		}
		return true;
	}

	/** 滚动到第 whichScreen 个已加载的视图 */
	void scrollToScreen(int whichScreen) {
		finishScroll();
		nextScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = nextScreen * getWidth() - getScrollX();
		// The duration is 2 ms per pixel of distance, so a 500 px move takes 1000 ms.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
	}

	/** 结束进行中的滚动, 立即切换到目标视图 */
	private void finishScroll() {
		if (!scroller.isFinished()) {
			// abortAnimation marks the scroller finished, so computeScroll takes its commit branch
			// right away and snaps to the target.
			scroller.abortAnimation();
			computeScroll();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else if (nextScreen != INVALID_SCREEN) {
			int direction = nextScreen - currentScreen;
			// currentScreen is set to the target before the window shifts; each postViewSwitched
			// call then corrects it for views added or removed on the left.
			currentScreen = nextScreen;
			nextScreen = INVALID_SCREEN;
			for (int i = 0; i < Math.abs(direction); i++) {
				postViewSwitched(direction > 0);
			}
			scrollTo(currentScreen * getWidth(), 0);
			updateIndicator();
		}
	}

	/** 前进或后退一页后, 回收最远的视图并加载新的一侧 */
	private void postViewSwitched(boolean forward) {
		View recycled = null;
		if (forward) {
			currentAdapterIndex++;
			// Once the index exceeds sideBuffer, there are sideBuffer + 1 views on the left, so
			// the first is dropped and currentScreen shifts down. For example, with sideBuffer 2
			// and five items, moving from 2 to 3 removes item 0 and currentScreen goes from 3 to
			// 2. The removed view is passed to the adapter as convertView for the new far-right
			// item.
			if (currentAdapterIndex > sideBuffer) {
				recycled = loadedViews.removeFirst();
				removeViewInLayout(recycled);
				currentScreen--;
			}
			int newPosition = currentAdapterIndex + sideBuffer;
			if (newPosition < adapter.getCount()) {
				loadedViews.addLast(makeAndAddView(newPosition, true, recycled));
			}
		} else {
			currentAdapterIndex--;
			// Mirrors the forward case: the last view is dropped when more than sideBuffer items
			// remain to the right, and only a view added at the front shifts currentScreen.
			if (adapter.getCount() - 1 - currentAdapterIndex > sideBuffer) {
				recycled = loadedViews.removeLast();
				removeViewInLayout(recycled);
			}
			int newPosition = currentAdapterIndex - sideBuffer;
			if (newPosition >= 0) {
				loadedViews.addFirst(makeAndAddView(newPosition, false, recycled));
				currentScreen++;
			}
		}
		requestLayout();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Queued auto-flow messages are dropped so none arrive after the view is detached.
		autoScrollHandler.removeMessages(0);
	}
}
