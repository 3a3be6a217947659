/*
 * Click listener that makes a CustomIconEditText's inner field focusable, focuses it and asks
 * InputMethodUtils to show the soft keyboard.
 */
package com.norlerel.sale.ui;

import android.view.View;

import com.norlerel.sale.util.InputMethodUtils;

class IconEditFocusClickListener implements View.OnClickListener {

    final CustomIconEditText iconEditText;

    IconEditFocusClickListener(CustomIconEditText iconEditText) {
        this.iconEditText = iconEditText;
    }

    @Override
    public void onClick(View view) {
        iconEditText.editText.setFocusable(true);
        iconEditText.editText.requestFocus();
        // The cursor is not moved here, unlike the plain edit and search click listeners.
        InputMethodUtils.showKeyboard(iconEditText.editText, iconEditText.context);
    }
}
