/*
 * Byte-bounded LRU of strong bitmap references that passes every bitmap it removes to
 * MemoryImageCache's soft map instead of dropping it.
 */
package com.norlerel.sale.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;

class LruBitmapCache extends LruCache<String, Bitmap> {
    final MemoryImageCache owner; 
    
    LruBitmapCache(MemoryImageCache owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
            // Runs on eviction and also on remove() and on replacing a key, so
            // MemoryImageCache.getBitmap's remove-then-put also copies the bitmap into the soft
            // map.
            moveToSoftCache(evicted, key, oldValue, newValue);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) { return bitmapSize(key, value); }

    protected int bitmapSize(String key, Bitmap value) {
        // Counts pixel bytes: a 100 × 100 ARGB_8888 bitmap has 400 bytes per row, so 40,000.
        return value==null? 0 : value.getRowBytes()*value.getHeight();
    }

    protected void moveToSoftCache( boolean evicted,  String key,  Bitmap oldValue,  Bitmap newValue){
        if(oldValue != null) {
            synchronized (MemoryImageCache.softCache) {
                MemoryImageCache.softCache.put(key, new SoftReference<Bitmap>(oldValue));
            }
        }
    }
}
