/*
 * Updates the reminder button on an AnnouncementDetailAc when a reminder-change broadcast arrives.
 * It stores the broadcast's RemindData on the activity, then picks the label and clock icon from
 * the Action extra.
 */
package com.norlerel.sale.module.announcement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norlerel.sale.R;
import com.norlerel.sale.module.data.RemindData;

/**
 * 接收提醒变更的广播，更新提醒按钮
 */
class AnnouncementDetailReceiver extends BroadcastReceiver {
    final AnnouncementDetailAc activity;

    AnnouncementDetailReceiver(AnnouncementDetailAc activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            int action = intent.getIntExtra("Action", -1);
            // This is overwritten on every non-null intent, even when the action is unknown.
            activity.remindData = (RemindData) intent.getSerializableExtra("Data");

            switch (action) {
            // Action 0 shows the unset state, actions 1 and 2 both show the set state, and other
            // values leave the button as it is.
            case 0:
                activity.setRemindButton("设置提醒", R.drawable.time_clock_nomal);
                break;
            case 1:
                activity.setRemindButton("已设置", R.drawable.time_clock_selected);
                break;
            case 2:
                activity.setRemindButton("已设置", R.drawable.time_clock_selected);
                break;

            default:
                break;
            }
        }
    }
}
