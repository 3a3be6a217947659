package com.norlerel.sale.module.goodsnotice;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import com.norlerel.sale.util.ToastUtil;

class LengthLimitWatcher implements TextWatcher {

	final OrgSelectPanel page;

	LengthLimitWatcher(OrgSelectPanel page) {
		this.page = page;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Above 15 characters, shows a warning, puts a 15-character length filter on the field and
		// cuts the text back to 15 (the filter only acts on later input).
		// The filter then stays on the field.
		if (page.inputEdit.getText().toString().length() > 15) {
			ToastUtil.show(page.activity, "您输入的字数不能超过15个字");
			page.inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
			s.delete(15, s.length());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
