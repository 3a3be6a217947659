package com.norlerel.sale.ui.zlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** 侧滑列表适配器: 行视图只创建一次, 每次显示时重新绑定并收起滑动项 */
public abstract class ZListAdapter extends BaseAdapter {

	/** 行内 ZSwipeItem 的 id */
	public abstract int getSwipeViewId(int position);

	public abstract View newView(int position, ViewGroup parent);

	public abstract void bindView(int position, View view);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = newView(position, parent);
		}
		((ZSwipeItem) convertView.findViewById(getSwipeViewId(position))).close();
		bindView(position, convertView);
		return convertView;
	}
}
