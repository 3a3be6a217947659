/*
 * Deletes the contents of the app cache directory through deleteFiles, then sets a new
 * SettingsAdapter over the same items on the list so the rows are rebuilt.
 */
package com.norlerel.sale.module.mycenter;

import android.view.View;

class OtherCacheClearListener implements View.OnClickListener {
    final OtherAc activity;

    OtherCacheClearListener(OtherAc activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteFiles(activity.getCacheDir().getPath(), true);
        activity.adapter = activity.new SettingsAdapter(
                activity, activity.items);
        activity.listView.setAdapter(activity.adapter);

    }
}
