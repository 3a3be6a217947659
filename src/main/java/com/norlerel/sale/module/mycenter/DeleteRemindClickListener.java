/*
 * Positive-button action of the delete confirmation dialog. It posts a message with what 100 and
 * the chosen reminder to the owner's handler, where RemindHandler turns it into a deleteRemind
 * request.
 */
package com.norlerel.sale.module.mycenter;

import android.os.Message;
import android.view.View;

import com.norlerel.sale.module.data.MyRemindAuctionData;

class DeleteRemindClickListener implements View.OnClickListener {
    final MyRemindList owner;
    private final MyRemindAuctionData.MyRemindDataInfo info;

    DeleteRemindClickListener(MyRemindList myRemindList, MyRemindAuctionData.MyRemindDataInfo info) {
        owner = myRemindList;
        this.info = info;
    }

    public void onClick(View view) {
        Message message = new Message();
        // The code 100 must match the branch in RemindHandler that reads msg.obj as a reminder.
        message.what = 100;
        message.obj = info;
        owner.handler.sendMessage(message);
    }
}
