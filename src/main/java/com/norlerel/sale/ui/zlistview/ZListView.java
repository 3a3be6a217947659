package com.norlerel.sale.ui.zlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新, 上拉加载更多的列表. 头部和底部各是一个提示文字;
 * setPullFooter(true) 时上拉底部松手加载, 否则滚动到底部时自动加载; 点击底部也会加载.
 */
public class ZListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

	public interface OnRefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int PULL_DISTANCE = 60;

	private OnRefreshListener listener;
	private TextView headerView;
	private TextView footerView;
	private boolean pullFooter;
	private boolean loadEnable;
	private boolean refreshing;
	private boolean loading;
	private boolean pulled;
	private float lastY = -1;
	private int headerHeight;
	private int footerPull;
	private final int pullDistance;

	public ZListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pullDistance = (int) (PULL_DISTANCE * context.getResources().getDisplayMetrics().density);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setHeight(0);
		addHeaderView(headerView, null, false);
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setMinHeight(pullDistance);
		footerView.setOnClickListener(this);
		footerView.setVisibility(View.GONE);
		addFooterView(footerView, null, false);
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(OnRefreshListener l) {
		listener = l;
	}

	/** true: 上拉底部加载更多; false: 滚动到底部自动加载 */
	public void setPullFooter(boolean enable) {
		pullFooter = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		loading = false;
		footerView.setText("查看更多");
		footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		if (loadEnable) {
			footerView.setText("查看更多");
		}
	}

	/** 没有更多数据: 底部显示提示并停止加载更多 */
	public void setNoMoreData() {
		loadEnable = false;
		loading = false;
		footerView.setText("没有更多数据了");
		footerView.setVisibility(View.VISIBLE);
	}

	private void setHeaderHeight(int height) {
		headerHeight = Math.max(0, height);
		headerView.setHeight(headerHeight);
		if (!refreshing) {
			headerView.setText(headerHeight == 0 ? "" : headerHeight > pullDistance ? "松开刷新" : "下拉刷新");
		}
	}

	private void startRefresh() {
		refreshing = true;
		headerView.setText("正在刷新...");
		setHeaderHeight(pullDistance);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!loadEnable || loading || refreshing) {
			return;
		}
		loading = true;
		footerView.setText("正在加载...");
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pulled = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// 按下事件被行 (侧滑行) 接下时, 列表从第一个移动事件才开始收到手势
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (!refreshing && getFirstVisiblePosition() == 0 && (headerHeight > 0 || deltaY > 0)) {
				setHeaderHeight(headerHeight + (int) (deltaY / 2));
				pulled |= headerHeight > 0;
				return true;
			}
			if (pullFooter && loadEnable && !loading && getLastVisiblePosition() == getCount() - 1
					&& (footerPull > 0 || deltaY < 0)) {
				footerPull = Math.max(0, footerPull - (int) (deltaY / 2));
				pulled |= footerPull > 0;
				footerView.setText(footerPull > pullDistance ? "松开载入更多" : "查看更多");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (!refreshing && headerHeight > pullDistance) {
				startRefresh();
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			if (footerPull > pullDistance) {
				startLoadMore();
			} else if (footerPull > 0 && !loading) {
				footerView.setText("查看更多");
			}
			footerPull = 0;
			// 拉动过头部或底部时, 松手不算点击行
			if (pulled) {
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			pulled = false;
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		startLoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (!pullFooter && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
			startLoadMore();
		}
	}
}
