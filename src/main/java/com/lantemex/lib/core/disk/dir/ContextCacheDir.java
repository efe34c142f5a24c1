/*
 * Chooses the app's cache root for CacheDirResolver, preferring external storage over internal.
 */
package com.lantemex.lib.core.disk.dir;

import android.content.Context;

import java.io.File;

/**
 * The context's cache folder: external when there is one, else internal.
 */
public class ContextCacheDir {

    private final Context context;

    public ContextCacheDir(Context context) {
        this.context = context;
    }

    public File getCacheDir() {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache folder is the fallback.
        return (dir != null) ? dir : context.getCacheDir();
    }
}
