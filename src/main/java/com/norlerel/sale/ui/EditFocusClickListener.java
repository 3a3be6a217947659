/*
 * Click listener that moves focus into a CommonEditText's inner field and puts the cursor after
 * its existing text.
 */
package com.norlerel.sale.ui;

import android.view.View;

class EditFocusClickListener implements View.OnClickListener {

    final CommonEditText editText;

    EditFocusClickListener(CommonEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        editText.editText.setFocusable(true);
        editText.editText.requestFocus();
        // Selecting at the text length puts the cursor at the end instead of at the start.
        editText.editText.setSelection(editText.editText.getText().length());
    }
}
