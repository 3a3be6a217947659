/*
 * Handles the no-network dialog's positive button by starting the system settings screen,
 * Settings.ACTION_SETTINGS, from the Context the dialog was built with.
 */
package com.norlerel.sale.request;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {

    final RequestManager manager;
    private final Context context;

    SettingsClickListener(RequestManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        context.startActivity(intent);
    }
}
