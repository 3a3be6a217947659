/*
 * Access-ordered map of soft bitmap references capped at 15 entries; inserting a 16th drops the
 * one read or written least recently.
 */
package com.norlerel.sale.cache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

class SoftBitmapMap extends LinkedHashMap<String, SoftReference<Bitmap>>{
    private static final long serialVersionUID = 6040103833179403725L;
    final MemoryImageCache owner; 
    
    SoftBitmapMap( MemoryImageCache owner,int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
        this.owner = owner;
    }
    @Override
    protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest) {
        // LinkedHashMap calls this after each insertion; returning true removes the eldest entry.
        return size() > MAX_ENTRIES;
    }
    
    private  static final int MAX_ENTRIES = 15;
}
