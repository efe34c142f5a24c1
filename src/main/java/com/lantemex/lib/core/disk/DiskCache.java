package com.lantemex.lib.core.disk;

import java.io.File;

/**
 * Downloaded image files by url.
 */
public interface DiskCache {

    /**
     * The cached file, or null when there is none or it has expired.
     */
    File get(String url);

    /**
     * Where the url's file is to be written.
     */
    File getFile(String url);
}
