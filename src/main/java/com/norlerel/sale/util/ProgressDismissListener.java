/*
 * Clears the DownloadTask's progressDialog field whenever its dialog is dismissed, so the task's
 * next show call builds a new dialog.
 */
package com.norlerel.sale.util;

import android.content.DialogInterface;

class ProgressDismissListener implements DialogInterface.OnDismissListener{
        final DownloadTask downloadTask;
        ProgressDismissListener(DownloadTask downloadTask){
            super();
            this.downloadTask = downloadTask;
        }
        @Override
        public void onDismiss(DialogInterface arg0) {
        	downloadTask.progressDialog = null;
        }
    };
