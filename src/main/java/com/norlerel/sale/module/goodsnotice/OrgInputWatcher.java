package com.norlerel.sale.module.goodsnotice;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import com.norlerel.sale.util.ToastUtil;

class OrgInputWatcher implements TextWatcher {

	final OrgSelectorHelper helper;
	
	OrgInputWatcher(OrgSelectorHelper helper){
		this.helper = helper;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void afterTextChanged(Editable s) {
		String input = helper.orgInput.getText().toString();
		// Past 15 characters a toast is shown, a 15-character LengthFilter is installed and the text
		// is cut back to 15 (the filter only acts on later input).
		// setFilters replaces any existing filters, and this one stays for later input.
		if(input.length() > 15){
			ToastUtil.show(helper.activity, "您输入的字数不能超过15个字");
			helper.orgInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
			s.delete(15, s.length());
		}
	}
	
}
