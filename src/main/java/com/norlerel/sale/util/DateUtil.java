package com.norlerel.sale.util;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.norlerel.sale.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shared helpers: dates, sizes, versions, phone numbers, bitmaps.
 */
public class DateUtil {
    /** The toast on screen, replaced by the next one (ToastUtil, ToastRunnable). */
    public static Toast toast;

    /** A loading dialog shown by a screen, closed from a callback. */
    public static Dialog loading;

    /** Formats an epoch-millisecond string; an empty or bad value gives "". */
    public static String formatDate(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(time.trim())));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Gives the view the height that keeps width:height at w:h, its width being the screen less 20dp of margins. */
    public static void resizeByRatio(View view, float w, float h) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.height = (int) ((BaseApplication.screenWidth - dip2px(view.getContext(), 20)) * h / w);
            view.setLayoutParams(lp);
        }
    }

    public static void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        loading = null;
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData == null || info.metaData.get(key) == null ? null : String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** A link to a document, media file or package, which the web views download instead of showing. */
    public static boolean isDownloadUrl(String url) {
        return !TextUtils.isEmpty(url) && url.substring(url.lastIndexOf(".") + 1).matches(
                "(\\w*(doc|ppt|xls|pdf|m4a|mp3|mid|xmf|ogg|wav|3gp|mp4|jpg|gif|png|jpeg|bmp|apk|zip)\\w*|\\w*z)([?#].*)?");
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobileNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** Hides the zoom buttons of a web view, keeping pinch zoom. */
    public static void setupWebView(WebView webView, View v) {
        webView.getSettings().setDisplayZoomControls(false);
    }

    /** The bitmap when it can still be drawn, else null. */
    public static Bitmap checkBitmap(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled() ? null : bitmap;
    }

    /** Writes the bytes to a file of that name on external storage; a failed write throws. */
    public static File bytesToFile(byte[] bytes, String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (Exception e) {
            LogUtil.error("保存文件失败:" + e);
            throw e;
        }
        return file;
    }

    public static Bitmap loadBitmap(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
