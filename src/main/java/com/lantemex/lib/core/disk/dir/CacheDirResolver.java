/*
 * Returns an images subfolder of the chosen cache root, creating it when it is missing.
 */
package com.lantemex.lib.core.disk.dir;

import java.io.File;

/**
 * Picks the image folder inside a cache folder and makes it.
 */
public class CacheDirResolver {

    public File resolve(ContextCacheDir cacheDir) {
        File dir = new File(cacheDir.getCacheDir(), "images");
        dir.mkdirs();
        return dir;
    }
}
