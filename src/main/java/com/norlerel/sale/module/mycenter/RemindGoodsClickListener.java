/*
 * Bound to one goods item: a click posts a message to the RemindListController handler with what
 * set to 100 and that item's info as obj, and the handler acts on it.
 */
package com.norlerel.sale.module.mycenter;

import android.os.Message;
import android.view.View;

import com.norlerel.sale.module.data.MyRemindGoodsData;

class RemindGoodsClickListener implements View.OnClickListener {
    private final MyRemindGoodsData.MyRemindGoodsInfo goodsInfo;
    final RemindListController owner;

    RemindGoodsClickListener(RemindListController owner, MyRemindGoodsData.MyRemindGoodsInfo goodsInfo) {
        this.owner = owner;
        this.goodsInfo = goodsInfo;
    }

    @Override
    public void onClick(View v) {
        Message msg = new Message();
        msg.what = 100;
        msg.obj = goodsInfo;
        owner.handler.sendMessage(msg);
    }
}
