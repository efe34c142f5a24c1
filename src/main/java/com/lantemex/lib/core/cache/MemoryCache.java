/*
 * Contract for the bitmap store that SyncImageDisplayer checks before the disk cache.
 */
package com.lantemex.lib.core.cache;

import android.graphics.Bitmap;

/**
 * Decoded bitmaps by url.
 */
public interface MemoryCache {

    Bitmap get(String key);

    void put(String key, Bitmap bitmap);
}
