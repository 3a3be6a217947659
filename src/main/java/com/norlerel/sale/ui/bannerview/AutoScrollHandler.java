/*
 * Drives banner auto-scroll: each handled message advances the flow one screen and posts the next
 * message after flow.autoScrollDelay, so one message keeps the cycle running.
 */
package com.norlerel.sale.ui.bannerview;

import android.os.Handler;
import android.os.Message;

/**
 * 自动滚动到下一屏.
 */
class AutoScrollHandler extends Handler
{
    final ViewFlow flow;

    AutoScrollHandler(ViewFlow flow) {
        super();
        this.flow = flow;
    }

    @Override
    public void handleMessage(Message msg) {
        // The modulo wraps past the last child, e.g. with 3 children and currentScreen 2 the
        // target is (2 + 1) % 3 = 0.
        flow.scrollToScreen((flow.currentScreen + 1) % flow.getChildCount());
        sendMessageDelayed(flow.autoScrollHandler.obtainMessage(0), flow.autoScrollDelay);
    }
}
