/*
 * After every text change, shows the clear icon of a CommonEditText only while its inner field has
 * focus and holds at least one character, and hides it otherwise.
 */
package com.norlerel.sale.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** 有文字且有焦点时显示清除图标 */
class EditTextWatcher implements TextWatcher {

	final CommonEditText editText;

	EditTextWatcher(CommonEditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0 && editText.editText.hasFocus()) {
			editText.clearIcon.setVisibility(View.VISIBLE);
		} else {
			editText.clearIcon.setVisibility(View.GONE);
		}
	}
}
