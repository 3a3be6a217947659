/*
 * Focus listener for a CommonEditText that shows the clear icon only while the field is focused
 * and holds text.
 */
package com.norlerel.sale.ui;

import android.view.View;

class EditFocusChangeListener implements View.OnFocusChangeListener {
    final CommonEditText editText;

    EditFocusChangeListener(CommonEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The field is re-enabled on any focus change; when focus is lost or the text is empty,
        // GONE removes the icon from the layout.
        editText.editText.setEnabled(true);
        if (hasFocus && editText.editText.getText().length() > 0) {
            editText.clearIcon.setVisibility(View.VISIBLE);
        } else {
            editText.clearIcon.setVisibility(View.GONE);
        }
    }
}
