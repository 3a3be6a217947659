/*
 * Shows a short toast on the calling thread, first cancelling any toast held in the shared static
 * DateUtil.toast so only the newest stays visible. It uses Toast, so it must run on a thread with
 * a Looper, such as the UI thread.
 */
package com.norlerel.sale.util;

import android.app.Activity;
import android.widget.Toast;

class ToastRunnable implements Runnable{
    private final String message;
    private final Activity activity;
    ToastRunnable(Activity activity,String message){
        this.activity=activity;
        this.message= message;
    }
    @Override
    public void run() {
        if(DateUtil.toast!=null){
            DateUtil.toast.cancel();
            DateUtil.toast=null;
        }  
        DateUtil.toast=Toast.makeText(activity, message, Toast.LENGTH_SHORT);  
        DateUtil.toast.show();
    }

}
