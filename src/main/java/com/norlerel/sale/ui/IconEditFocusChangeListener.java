/*
 * Focus listener that holds a CustomIconEditText but takes no action when its focus changes.
 */
package com.norlerel.sale.ui;

import android.view.View;

class IconEditFocusChangeListener implements View.OnFocusChangeListener {
    final CustomIconEditText iconEditText;

    IconEditFocusChangeListener(CustomIconEditText iconEditText) {
        this.iconEditText = iconEditText;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }
}
