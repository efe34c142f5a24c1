/*
 * Maps each url to one file in the configured folder and treats empty or stale files as misses.
 * Those files are deleted, so the next load downloads the image again into the same path.
 */
package com.lantemex.lib.core.disk;

import com.app.http.Md5Utils;
import com.lantemex.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * Files in the configured folder, named by the md5 of the url. A file not used (decoding touches
 * it) for longer than the configured max age has expired and is deleted.
 */
public class DefaultDiskCache implements DiskCache {

    private final ImageLoaderConfiguration config;

    public DefaultDiskCache(ImageLoaderConfiguration config) {
        this.config = config;
    }

    @Override
    public File get(String url) {
        File file = getFile(url);
        if (!file.exists()) {
            return null;
        }
        // Age is counted in milliseconds since the last modification: with a max age of 60000, a
        // file modified 90 seconds ago gives 90000 > 60000 and is deleted. A zero-length file is
        // deleted at any age.
        if (file.length() <= 0
                || System.currentTimeMillis() - file.lastModified() > config.getDiskCacheMaxAge()) {
            file.delete();
            return null;
        }
        return file;
    }

    @Override
    public File getFile(String url) {
        File dir = config.getDiskCacheDir();
        // The folder is made on every call, so the downloader can open the returned path for
        // writing even if the folder was removed. The same url always yields the same name.
        dir.mkdirs();
        return new File(dir, Md5Utils.md5(url));
    }
}
