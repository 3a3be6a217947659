/*
 * Downloads one URL into the external storage root in the background while a spinner dialog shows,
 * then toasts the outcome and tries to open the saved file in a viewer. onPreExecute shows the
 * dialog, doInBackground runs download, and onPostExecute runs showResult, which dismisses it.
 * download returns the saved file name or null, and showResult rebuilds the path from that name.
 * The progressDialog field is shared with ProgressDismissListener, which clears it when the dialog
 * is dismissed.
 */
package com.norlerel.sale.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.norlerel.sale.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 *  AsyncTask<Params, Progress, Result> 
 */
public class DownloadTask extends AsyncTask<String, Void, String> {
    /**
     * Package-visible so ProgressDismissListener can clear it; null means no dialog is showing.
     */
    ProgressDialog progressDialog;

    
    @Override
    protected String doInBackground(String... params) {
        // Only params[0] is used, as the URL.
        return download(params);
    }


    @Override
    protected void onPostExecute(String result) {
       showResult(result);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        updateProgress(values);
    }

    /**
     * Used on the UI thread for the dialog, the toasts and starting the viewer.
     */
    private Context context;

    public DownloadTask(Context ctx){
        this.context= ctx;
    }
    
    
    
    /**
     * The file name is the URL-decoded text after the last slash: a URI ending in a%20b.pdf saves
     * to "a b.pdf". A URI ending in a slash gives an empty name, so destFile is the storage root
     * itself, a directory, and null is returned.
     */
    protected String download(String... params) {
        String uri= params[0];
        String destName= URLDecoder.decode(uri.substring(uri.lastIndexOf("/") + 1));
        String result= destName;
        File sdDir = Environment.getExternalStorageDirectory();
        File destFile= new File(sdDir,destName);
        // A decoded name containing ../ can resolve outside the storage root; the canonical-path
        // check then returns null before any request is made.
        if(destFile.isDirectory() || !isWithinDir(sdDir, destFile)){return null;}
        // An existing file of that name counts as success and is reused as is, without
        // downloading.
        if(destFile.exists()){return result;}
        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(uri);
            HttpResponse httpResponse = client.execute(httpGet);
            // Any status other than 200, including other 2xx codes, yields null.
            if (200 == httpResponse.getStatusLine().getStatusCode()) {
                InputStream is = httpResponse.getEntity().getContent();
                // saveToFile leaves no file behind when writing fails, so a missing file means
                // failure.
                saveToFile(destName,is);
                is.close();
                if(!destFile.exists()){result=null;}
            } else {
                result=null;
            }
        } catch (Exception e) {
            // Network and I/O failures, and a response with no entity, all end here as null.
            result=null;
            e.printStackTrace();
        }
        return result;
    }
    
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }


    /**
     * On success the same external-storage path is rebuilt from the returned name and an
     * ACTION_VIEW activity is started. A RuntimeException from startActivity, such as no matching
     * viewer, is caught and reported as a toast.
     */
    protected void showResult(String result) {
        super.onPostExecute(result);
        dismissProgressDialog();
        if (result == null) {
            ToastUtil.show( context, "网络异常，下载文件失败!");
        } else {
            ToastUtil.show( context, "文件已下载到SD卡");
            
            File sdDir = Environment.getExternalStorageDirectory();
            File destFile = new File(sdDir, result);
            Intent intent=createOpenIntent(destFile);
            
            try {
                context.startActivity(intent);
            } catch (RuntimeException e) {
                e.printStackTrace();
                ToastUtil.show( context, "无法打开该文件");
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showProgressDialog(context);
    }

    protected void updateProgress(Void... values) {
        super.onProgressUpdate(values);

    }

    /**
     * Creates and shows a dialog only when none is showing, so a repeated call does nothing. The
     * back key can cancel it but an outside touch cannot; cancelling dismisses it, the listener
     * clears the field, and the download keeps running.
     */
    private void showProgressDialog(Context context) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("正在加载 ，请等待...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new ProgressDismissListener(this));
            progressDialog.show();
        }
    }

    /**
     * The field ends up null here, so later calls do nothing until a new dialog is shown.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Does nothing unless external storage is mounted, and skips names that resolve outside the
     * storage root. It copies in 2048-byte chunks and leaves the input stream open for the caller
     * to close.
     */
    public static void saveToFile(String destName,InputStream is) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdDir = Environment.getExternalStorageDirectory();
            File destFile = new File(sdDir, destName);
            if (!isWithinDir(sdDir, destFile)) {
                return;
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(destFile);
                byte[] buffer = new byte[2048];
                int length = -1;
                while ((length = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);
                }
                fos.flush();
                fos.close();
                // Clearing fos marks success so the finally block keeps the file. After any
                // exception fos is still set, so finally closes it and deletes the partial file;
                // if opening the file failed, fos is null and nothing is deleted.
                fos = null;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    destFile.delete();
                }
            }
        }
    }


    /**
     * Compares canonical paths, which resolve .. and symbolic links. A separator is added before
     * the prefix test, so with base /sd a target /sd/f passes and /sdx/f fails. A path that cannot
     * be resolved counts as outside.
     */
    private static boolean isWithinDir(File baseDir, File file) {
        try {
            String base = baseDir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Create a new Intent to open the file. We use Intent.ACTION_VIEW to open
     * files.
     * 
     * @param file file name and location
     * @return Intent for opening the file.
     */
    public static Intent createOpenIntent(File file) {
        // Builds a file: URI; FLAG_ACTIVITY_NEW_TASK lets the intent start from any context.
        Uri mData = Uri.fromFile(file);
        String mimeType = getMimeType(file);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.addCategory(android.content.Intent.CATEGORY_DEFAULT);
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(mData, mimeType);
        return intent;
    }
    // get the mime type of the file
    private static String getMimeType(File file) {
        String mimeType = "";
        String filename = file.getName();
        int suffixSplit = filename.lastIndexOf(".");
        String suffix = filename.substring(suffixSplit + 1, filename.length()).toLowerCase();
        if (suffix.equals("pptx") || suffix.equals("ppt")) {
            mimeType = "application/vnd.ms-powerpoint";
        } else if (suffix.equals("docx") || suffix.equals("doc")) {
            mimeType = "application/vnd.ms-word";
        } else if (suffix.equals("xlsx") || suffix.equals("xls")) {
            mimeType = "application/vnd.ms-excel";
        } else if (suffix.equals("pdf")) {
            mimeType = "application/pdf";
        } else if (suffix.equals("m4a") || suffix.equals("mp3") || suffix.equals("mid") || suffix.equals("xmf")
                || suffix.equals("ogg") || suffix.equals("wav")) {
            mimeType = "audio/*";
        } else if (suffix.equals("3gp") || suffix.equals("mp4")) {
            mimeType = "video/*";
        } else if (suffix.equals("jpg") || suffix.equals("gif") || suffix.equals("png") || suffix.equals("jpeg")
                || suffix.equals("bmp")) {
            mimeType = "image/*";
        } else if (suffix.equals("apk")) {
            mimeType = "application/vnd.android.package-archive";
        }else if(suffix.equals("zip")){
            mimeType ="application/zip";
        }else if(suffix.equals("z")){
            mimeType="application/x-compress";
        } else {
            mimeType = "*/*";
        }
        return mimeType;
    }

}
