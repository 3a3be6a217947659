/*
 * Bound to one goods item in a RemindGoodsAdapter: a click asks that adapter's controller to show
 * the delete dialog for the item, so the delete flow runs in the controller.
 */
package com.norlerel.sale.module.mycenter;

import android.view.View;

import com.norlerel.sale.module.data.MyRemindGoodsData;

class RemindGoodsOptionListener implements View.OnClickListener {

    private final MyRemindGoodsData.MyRemindGoodsInfo goodsInfo;
    final RemindListController.RemindGoodsAdapter owner;

    RemindGoodsOptionListener(RemindListController.RemindGoodsAdapter adapter, MyRemindGoodsData.MyRemindGoodsInfo goodsInfo) {
        this.owner = adapter;
        this.goodsInfo = goodsInfo;
    }

    @Override
    public void onClick(View v) {
        owner.controller.showDeleteDialog(goodsInfo);
    }
}
