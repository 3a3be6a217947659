/*
 * Turns a tap on a list item's delete icon into a message with what 101 and the item's position as
 * obj, and sends it to the adapter's handler.
 */
package com.norlerel.sale.module.goodsnotice;

import android.os.Message;
import android.view.View;

class ItemDeleteClickListener implements View.OnClickListener {

	final SelectedItemAdapter adapter;
	private final int position;

	ItemDeleteClickListener(SelectedItemAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		Message message = new Message();
		message.obj = position;
		message.what = 101;
		adapter.handler.sendMessage(message);
	}
}
