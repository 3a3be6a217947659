/*
 * Click listener that empties the inner text field of a CommonEditText, the paired clear action.
 */
package com.norlerel.sale.ui;

import android.view.View;

class EditClearListener implements View.OnClickListener {

    final CommonEditText editText;

    EditClearListener(CommonEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        editText.editText.setText("");
    }
}
