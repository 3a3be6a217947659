/*
 * Downloads one image URL on a background thread with Picasso. On the UI thread it hands a
 * non-null result to a Handler and then stores it in the disk and memory caches. The URL comes
 * from the constructor, not from the execute arguments. A failed download yields null, which is
 * dropped without any message.
 */
package com.norlerel.sale.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.squareup.picasso.Picasso;
import com.norlerel.sale.R;

import java.io.IOException;

/**
 * 获取图片类
 */
public class BitmapLoadTask extends AsyncTask{

    private Context context;
    private String url;
    private DiskImageCache diskCache;
    private MemoryImageCache memoryCache;
    private Handler handler;

    public BitmapLoadTask(Context context, String url,DiskImageCache diskCache, MemoryImageCache memoryCache, Handler handler) {
        super();
        this.context = context;
        this.url = url;
        this.diskCache = diskCache;
        this.memoryCache = memoryCache;
        this.handler = handler;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    
    @Override
    protected Object doInBackground(Object... obj) {
        // The varargs array is cast to String[], so the task must be started with a String[] such
        // as ImageCacheManager's new String[0]; the contents are not read.
        return loadBitmap((String[]) obj);
    }

    
    @Override
    protected void onPostExecute(Object bitmap) {
        deliverBitmap((Bitmap)bitmap);
    }

    protected Bitmap loadBitmap(String... params) {
        Bitmap photo=null;
        try {
            // get() blocks until the image is loaded, which is allowed here because doInBackground
            // runs off the main thread; an IOException leaves photo null.
            photo = Picasso.with(context)
            .load(url).placeholder(R.drawable.mycenter_icon)
            .error(R.drawable.mycenter_icon).get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return photo;

    }

    protected void deliverBitmap(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // The handler gets message what 100 carrying the bitmap first, and only then does the JPEG
        // disk write and the memory put run, both on the UI thread.
        if(null != bitmap){
            Message msg = new Message();
            msg.what = 100;
            msg.obj = bitmap;
            handler.sendMessage(msg);
            diskCache.putBitmap(bitmap, url);
            memoryCache.putBitmap(url, bitmap);

        }
    }
}
