package com.norlerel.sale.ui.zlistview;

/** 滑动时底部按钮的显示方式 */
public enum SwipeShowMode {
	PullOut
}
