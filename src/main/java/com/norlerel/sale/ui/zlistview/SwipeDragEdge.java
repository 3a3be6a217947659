package com.norlerel.sale.ui.zlistview;

/** 可以拖出底部按钮的边 */
public enum SwipeDragEdge {
	Right
}
