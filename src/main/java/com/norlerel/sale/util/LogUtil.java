package com.norlerel.sale.util;

import android.util.Log;

/**
 * Log wrapper: every message goes under one tag.
 */
public class LogUtil {
    private static final String TAG = "sale";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
