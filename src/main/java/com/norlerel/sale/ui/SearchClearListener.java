/*
 * Click listener that empties the text field of a CustomSearch.
 */
package com.norlerel.sale.ui;

import android.view.View;

class SearchClearListener implements View.OnClickListener {
    final CustomSearch search;

    SearchClearListener(CustomSearch search) {
        this.search = search;
    }

    @Override
    public void onClick(View view) {
        search.editText.setText("");
    }
}
