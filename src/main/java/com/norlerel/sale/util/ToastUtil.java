package com.norlerel.sale.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new message replaces the one on screen.
 */
public class ToastUtil {

    public static void show(Context context, String message) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new ToastRunnable((Activity) context, message));
            return;
        }
        if (DateUtil.toast != null) {
            DateUtil.toast.cancel();
        }
        DateUtil.toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        DateUtil.toast.show();
    }
}
