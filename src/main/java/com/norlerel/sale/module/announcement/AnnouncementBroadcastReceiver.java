/*
 * Reacts to reminder-change broadcasts for an AnnouncementAc screen. On each non-null intent it
 * resets and reloads the reminder page, then uses the Action extra to update the matching item's
 * reminder state in the all-announcements page.
 */
package com.norlerel.sale.module.announcement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norlerel.sale.util.LogUtil;

/**
 * 接收提醒变更的广播
 * 
 */
class AnnouncementBroadcastReceiver extends BroadcastReceiver {
    final AnnouncementAc activity;

    AnnouncementBroadcastReceiver(AnnouncementAc activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // A missing Action gives -1, which reaches the default branch and changes no item
            // state; a missing Brodcast_Type gives 0, which still allows the state update.
            int action = intent.getIntExtra("Action", -1);
            String id = intent.getStringExtra("ID");
            int Brodcast_Type = intent.getIntExtra("Brodcast_Type", 0);
            LogUtil.log("收到广播 + id" + id);
            // Paging goes back to page 1 before a 10-item request, so the reminder list reloads
            // from the start on every broadcast, whatever the action.
            activity.remindPage.loadType = 0;
            activity.remindPage.pageNo = 1;
            activity.remindPage.requestRemindPage(1, 10, false);

            switch (action) {
            // Action 0 sets the item's state to "0" and action 1 to "1", and only when
            // Brodcast_Type is 0; action 2 only logs.
            case 0:
                if (Brodcast_Type == 0) {
                    activity.allPage.updateRemindState(id, "0");
                }
                LogUtil.log("通知删除提醒的ID: " + id);
                break;
            case 1:
                if (Brodcast_Type == 0) {
                    activity.allPage.updateRemindState(id, "1");
                }
                LogUtil.log("通知添加提醒的ID: " + id);
                break;
            case 2:
                LogUtil.log("通知修改提醒的ID: " + id);
                break;

            default:
                break;
            }
        }
    }
}
