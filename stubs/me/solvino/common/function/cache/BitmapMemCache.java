// Small replacement of the maker's helper library me.solvino.common: an in-memory bitmap cache (LruCache sized by
// bytes, an eighth of the heap).
package me.solvino.common.function.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapMemCache {
    private final LruCache<String, Bitmap> mCache;

    public BitmapMemCache() {
        int maxBytes = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
        mCache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getAllocationByteCount();
            }
        };
    }

    public Bitmap get(String key) {
        return key == null ? null : mCache.get(key);
    }

    /** Stores the bitmap under the key, replacing one already stored there. */
    public void addOrOverlay(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            mCache.put(key, bitmap);
        }
    }
}
