/*
 * Adds the text typed in OrgSelectPanel's input as a new followed-organisation chip. Only the add
 * icon's id is handled, and empty input gets a prompt toast instead.
 */
package com.norlerel.sale.module.goodsnotice;

import android.text.TextUtils;
import android.view.View;

import com.norlerel.sale.R;
import com.norlerel.sale.util.ToastUtil;

class OrgAddClickListener implements View.OnClickListener {

	final OrgSelectPanel page;
	
	OrgAddClickListener(OrgSelectPanel page) {
		this.page = page;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_attentionorg_iv:
			String input = page.inputEdit.getText().toString();
			if (TextUtils.isEmpty(input)) {
				ToastUtil.show(page.activity, "请您填写您需要关注的机构");
			return;
			}
			page.inputEdit.setText("");
			// The name is appended before the chip is built with the last index, so a chip's index
			// matches its place in `names`.
			page.names.add(input);
			page.addChip(page.names.size() - 1, input);

			break;
		}
	}
}
