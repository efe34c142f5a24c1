package com.lantemex.lib.core.download;

import java.io.File;

/**
 * Fetches a url into a file.
 */
public interface Downloader {

    /**
     * True when the whole body was written to the file; on failure the file is removed.
     */
    boolean download(String url, File file);
}
