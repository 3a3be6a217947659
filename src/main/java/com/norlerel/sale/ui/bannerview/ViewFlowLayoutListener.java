/*
 * Restores the flow's selected adapter index after a layout pass, then unregisters itself through
 * flow.globalLayoutListener so later layouts do not reselect.
 */
package com.norlerel.sale.ui.bannerview;

import android.view.ViewTreeObserver;

/**
 * 布局完成后恢复选中位置.
 */
class ViewFlowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final ViewFlow flow;
    ViewFlowLayoutListener(ViewFlow flow) {
        this.flow = flow;
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onGlobalLayout() {
        flow.getViewTreeObserver().removeGlobalOnLayoutListener(flow.globalLayoutListener);
        flow.setSelection(flow.currentAdapterIndex);

    }
}
