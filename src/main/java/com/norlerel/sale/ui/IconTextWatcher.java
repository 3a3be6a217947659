/*
 * After each text change, enables the R.id.iv_icon view inside the CustomIconEditText when the
 * field holds any text, and disables it when the field is empty.
 */
package com.norlerel.sale.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.norlerel.sale.R;

/** 输入框有文字时图标切换为可用状态 (选中样式) */
class IconTextWatcher implements TextWatcher {

	final CustomIconEditText iconEditText;

	IconTextWatcher(CustomIconEditText iconEditText) {
		this.iconEditText = iconEditText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		iconEditText.findViewById(R.id.iv_icon).setEnabled(s.length() > 0);
	}
}
