/*
 * An LRU cache of bitmaps keyed by string, with its budget set to a tenth of the JVM's maximum
 * heap and measured in bytes.
 */
package com.alterel.snapshare.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapCache extends LruCache<String, Bitmap> {
    /**
     * Computed once when the class loads; the cast to int in the constructor assumes the tenth
     * fits an int.
     */
    private static final long MAX_CACHE_SIZE = Runtime.getRuntime().maxMemory() / 10;
    public BitmapCache() {
        super((int) MAX_CACHE_SIZE);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return sizeOfBitmap(key, value);
    }

    /**
     * Weighs an entry by its pixel byte count, so the cache's size and budget are both in bytes.
     */
    protected int sizeOfBitmap(String key, Bitmap value) {
        return value.getByteCount();
    }
}
