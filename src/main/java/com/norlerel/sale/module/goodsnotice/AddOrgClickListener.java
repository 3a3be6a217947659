/*
 * Handles clicks on the organization page. The add button turns the typed text into a new tag, and
 * each group header checkbox passes its new state down to its children through
 * OrgSelectorHelper.checkGroup.
 */
package com.norlerel.sale.module.goodsnotice;

import android.text.TextUtils;
import android.view.View;

import com.norlerel.sale.R;
import com.norlerel.sale.util.ToastUtil;

class AddOrgClickListener implements View.OnClickListener {
	
	final OrgSelectorHelper helper;
	
	AddOrgClickListener(OrgSelectorHelper helper){
		this.helper = helper;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_attentionorg_iv:
			String s = helper.orgInput.getText().toString();
			// Only an empty string is refused; whitespace and names already in the list are added
			// as they are.
			if(TextUtils.isEmpty(s)){
				ToastUtil.show(helper.activity, "请您填写您需要关注的机构");
			}else{
				helper.orgInput.setText("");
				helper.orgNames.add(s);
				// The new tag's index is its position in orgNames, so its delete icon removes this
				// same entry.
				helper.addOrgTag(helper.orgNames.size()-1, s);
			}
			break;
		case R.id.realtyCb:
			helper.checkGroup(1);
			break;
		case R.id.SuppliesCb:
			helper.checkGroup(2);
			break;
		case R.id.otherCb:
			helper.checkGroup(3);
			break;

		default:
			break;
		}
	}
}
