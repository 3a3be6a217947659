/*
 * Text watcher for a CustomSearch that reacts only after each edit, leaving the before and during
 * callbacks empty.
 */
package com.norlerel.sale.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.norlerel.sale.util.InputMethodUtils;

class SearchTextWatcher implements TextWatcher {

    final CustomSearch search;

    SearchTextWatcher(CustomSearch search) {
        this.search = search;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The clear icon shows only for non-empty text, and INVISIBLE keeps its space in the
        // layout. The optional search.watcher then gets the full current text, and the soft
        // keyboard is requested again after every change.
        if (search.editText.getText().toString().length() > 0) {
            search.clearIcon.setVisibility(View.VISIBLE);
        } else {
            search.clearIcon.setVisibility(View.INVISIBLE);
        }

        if (search.watcher != null) {
            search.watcher.onSearchTextChanged(search.editText.getText().toString());
        }

        InputMethodUtils.showKeyboard(search.editText, search.context);
    }
}
