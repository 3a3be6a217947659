/*
 * Static helpers for starting activities and for asking the ActivityManager about running services
 * and the front task. The start helpers build explicit intents to a given class. One adds a single
 * string extra, one finishes the calling activity, and goHome targets SaleAc. Each query helper
 * fetches a fresh, capped snapshot from ActivityManager and compares a class or package name
 * exactly, returning false when the snapshot is empty.
 */
package com.norlerel.sale.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;

import com.norlerel.sale.SaleAc;
import com.norlerel.sale.util.LogUtil;

import java.util.List;

/**
 * 跳转activity的辅助类
 */
public class AppNavigator {

    /**
     * Brings intentClass forward, closing any activities above it if it is already in the task,
     * then finishes the caller, so the caller is removed even when the target instance already
     * existed.
     */
    public static void startActivityAndFinish(Activity activity, Class<? extends Activity> intentClass) {
        Intent intent = new Intent();
        intent.setClass(activity, intentClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 打开新的Activity
     */
    public static void startActivityWithExtra(Context context, Class<? extends Activity> intentClass, String extraKey,
            String extraValue) {
        // No FLAG_ACTIVITY_NEW_TASK is set, so context is expected to be an Activity; a
        // non-Activity context needs that flag to start an activity.
        Intent intent = new Intent(context, intentClass);
        intent.putExtra(extraKey, extraValue);
        context.startActivity(intent);
    }

    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 30 running services are checked, so a matching service beyond them
        // reports false; className must match the service's fully qualified class name exactly.
        List<RunningServiceInfo> serviceList = am.getRunningServices(30);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    // 判断app 是否处在前台
    public static boolean isTopPackage(Context context, String packageName) {

        LogUtil.log("**********************top packageName:" + packageName);

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the front task is requested, and its top activity's package must equal packageName
        // exactly.
        List<RunningTaskInfo> taskList = am.getRunningTasks(1);

        if (taskList.size() > 0) {

            LogUtil.log("*********************curr packageName:" + taskList.get(0).topActivity.getPackageName());

            if (packageName.equals(taskList.get(0).topActivity.getPackageName())) {

                return true;
            }
        }

        return false;
    }

    // 判断app 是否单一入口,是否有多个activity,
    public static boolean isSingleActivityTop(Context context, String packageName) {

        LogUtil.log("**********************top packageName:" + packageName);

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> taskList = am.getRunningTasks(1);

        if (taskList.size() > 0) {

            LogUtil.log("*********************curr packageName:" + taskList.get(0).topActivity.getPackageName());

            if (packageName.equals(taskList.get(0).topActivity.getPackageName())) {
                // The package must match and the task must hold exactly one activity: a task of
                // this package with three stacked activities returns false.
                int activityCount = taskList.get(0).numActivities;
                LogUtil.log("a:" + activityCount);
                if (activityCount == 1)
                    return true;
            }
        }

        return false;
    }

    /**
     * 返回到主页面
     */
    public static void goHome(Context context, String from) {
        // from only appears in the log line; no flags are added, so SaleAc's launch mode decides
        // whether a new instance is created.
        LogUtil.log("goHome:" + from);
        Intent i2 = new Intent(context, SaleAc.class);
        context.startActivity(i2);
    }

}
