/*
 * Finds an image in three tiers: memory, then disk, then a background download. A disk hit is
 * copied into memory before it is returned. On a full miss getBitmap returns null at once; the
 * download task later sends the bitmap to this manager's handler and fills both caches.
 */
package com.norlerel.sale.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

/**
 * 图片缓存管理 
 */
public class ImageCacheManager {
    private MemoryImageCache memoryCache;
    private DiskImageCache diskCache;
    private Context context;
    private Handler handler;
    
    public ImageCacheManager(Context context, Handler handler) {
        super();
        this.context = context;
        this.handler = handler;
        
        init();
    }
    /**
     * 初始化
     */
    private void init(){
        // Both caches are shared single instances, so every manager sees the same images.
        this.memoryCache = MemoryImageCache.getInstance(context);
        this.diskCache = DiskImageCache.getInstance();
    }

    
    public Bitmap getBitmap(String url){
        
        //1,get image from memory cache
        Bitmap bitmap = this.memoryCache.getBitmap(url);
        if(bitmap == null){
            //2,get image from disk cache, and add to memory cache
            bitmap = this.diskCache.getBitmap(url);
            if(null==bitmap){
                //3,get image from internet
                new BitmapLoadTask(context, url, diskCache, memoryCache,handler).execute(new String[0]);
            }else{
                this.memoryCache.putBitmap(url, bitmap);
            }
        }
        
        return bitmap;
    }
        
}
