/*
 * Holds decoded bitmaps in an android.util.LruCache, which evicts the least recently used entries
 * once a put would exceed the byte budget.
 */
package com.lantemex.lib.core.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Keeps the most recently used bitmaps, up to an eighth of the heap.
 */
public class LruMemoryCache implements MemoryCache {

    private final LruCache<String, Bitmap> cache;

    public LruMemoryCache() {
        // The budget is an eighth of the heap limit in bytes. With a 256 MB limit it is 32 MB,
        // which holds eight 1000x1000 ARGB_8888 bitmaps of 4,000,000 bytes each.
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counting each entry by its bytes instead of as one is what makes the budget
                // above a byte limit.
                return value.getByteCount();
            }
        };
    }

    @Override
    public Bitmap get(String key) {
        return cache.get(key);
    }

    @Override
    public void put(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }
}
