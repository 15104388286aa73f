/*
 * Keeps decoded bitmaps in memory under string keys and drops the least recently used ones once
 * their total byte size passes an eighth of the maximum heap.
 */
package com.cyroren.colour.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapMemCache {
    private LruCache<String, Bitmap> mCache;

    public BitmapMemCache() {
        // an eighth of the maximum heap
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() >>> 3);

        mCache = new LruCache<String, Bitmap>(maxMemory) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Sizes are counted in bytes, so the limit above is a byte budget.
                return value == null ? 0 : value.getByteCount();
            }
        };
    }

    public void addBitmapToCache(String key, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (getBitmapFromCache(key)==null) {
            mCache.put(key, bitmap);
        } else {
            mCache.remove(key);
            mCache.put(key,bitmap);
        }
    }

    public void cleanCache() {
        mCache.evictAll();
    }

    public Bitmap getBitmapFromCache(String key) {
        // LruCache rejects null keys, so a null key is answered with a miss.
        if (key == null) {
            return null;
        }
        return mCache.get(key);
    }

    public void removeCacheFromCache(String key){
        mCache.remove(key);
    }
}
