/*
 * Click listener that focuses a CustomSearch's text field and puts the cursor after the text
 * already typed.
 */
package com.norlerel.sale.ui;

import android.view.View;

class SearchFocusClickListener implements View.OnClickListener {

    final CustomSearch search;

    SearchFocusClickListener(CustomSearch search) {
        this.search = search;
    }
    @Override
    public void onClick(View view) {
        search.editText.setFocusable(true);
        search.editText.requestFocus();
        // Selecting at the text length leaves the cursor at the end of the existing query.
        search.editText.setSelection(search.editText.getText().length());
    }
}
