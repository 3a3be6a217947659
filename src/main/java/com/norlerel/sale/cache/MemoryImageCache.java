/*
 * Two-level memory cache: a byte-bounded LRU of strong references, backed by an access-ordered map
 * of at most 15 soft references that receives whatever the LRU removes. A soft hit moves back into
 * the LRU, and a reference already cleared by the collector is discarded. Both maps are static, so
 * building another instance replaces them for every holder.
 */
package com.norlerel.sale.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

public class MemoryImageCache {
    private static final int MAX_ENTRIES = 15;
    
    // hard cache, checked first.
    private static LruCache<String, Bitmap> bitmapLruCache;

    // soft cache, holds entries evicted from the hard cache.
    static LinkedHashMap<String, SoftReference<Bitmap>> softCache;

    private static MemoryImageCache instance;

    public static MemoryImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new MemoryImageCache(context);
        }
        return instance;
    }

    public MemoryImageCache(Context context) {
        int memoryClass = ( (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE) )
                .getMemoryClass();
        // A quarter of the app's memory class, counted in bytes to match LruBitmapCache.sizeOf: a
        // memory class of 64 gives 16,777,216.
        int maxSizeKB = (memoryClass * 1024 * 1024) / 4;
        bitmapLruCache = new LruBitmapCache(this, maxSizeKB);
        // accessOrder true makes each get move an entry to the end, so the entry SoftBitmapMap
        // drops is the least recently read.
        softCache = new SoftBitmapMap(this,MAX_ENTRIES, 0.75f, true);
    }

    // get image in memory cache, return null if not found.
    public Bitmap getBitmap(String url) {
        synchronized (bitmapLruCache) {
            Bitmap bmp = bitmapLruCache.get(url);
            if (bmp != null) {
                // Removing and re-adding marks the entry most recent; the removal also copies it
                // into the soft map through entryRemoved.
                bitmapLruCache.remove(url);
                bitmapLruCache.put(url, bmp);
                return bmp;
            }
        }
        synchronized (softCache) {
            SoftReference<Bitmap> bmpRef = softCache.get(url);
            if (bmpRef != null) {
                Bitmap bmp = bmpRef.get();
                if (bmp != null) {
                    bitmapLruCache.put(url, bmp);
                    // Once the bitmap is back in the LRU its soft entry goes; a cleared reference
                    // is removed as well and the lookup ends with null.
                    softCache.remove(url);
                    return bmp;
                }else{
                    softCache.remove(url);
                }
            }
        }
        return null;
    }

    // store new image data to memory cache.
    public void putBitmap(String url, Bitmap data) {
        // LruCache does not accept null values, so a null bitmap is skipped.
        if (data != null)
            synchronized (bitmapLruCache) {
                bitmapLruCache.put(url, data);
            }

    }

    // clears the soft cache.
    public void clear() {
        // Only the soft map is emptied; the LRU keeps its entries.
        synchronized (softCache) {
            softCache.clear();
        }
    }
    
}
