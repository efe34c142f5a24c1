/*
 * Settings for the image loader. The constructor sets the defaults for timeouts, caching, logging
 * and display. The memory caches, downloader, disk cache and displayer are each built the first
 * time their getter is called and reused after that. The downloader, disk cache and displayers get
 * this object itself, so they can read its settings. The disk cache directory and thread count
 * have no default and must be set by the caller, as ConfigurationBuilder.build does.
 */
package com.lantemex.core;

import com.lantemex.core.decode.BitmapDecoder;
import com.lantemex.lib.core.cache.MemoryCache;
import com.lantemex.lib.core.cache.LruMemoryCache;
import com.lantemex.lib.core.disk.DiskCache;
import com.lantemex.lib.core.disk.DefaultDiskCache;
import com.lantemex.lib.core.display.AsyncImageDisplayer;
import com.lantemex.lib.core.display.ImageDisplayer;
import com.lantemex.lib.core.display.SyncImageDisplayer;
import com.lantemex.lib.core.download.Downloader;
import com.lantemex.lib.core.download.HttpDownloader;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImageLoaderConfiguration {

    private final BitmapDecoder bitmapDecoder;
    /**
     * Handed out only as the read-only view from getHeaders.
     */
    private final Map<String, String> headers;

    /**
     * Null until setDiskCacheDir is called.
     */
    private File diskCacheDir;
    private long diskCacheMaxAge;
    private boolean diskCacheEnabled;
    private int connectTimeout;
    private int readTimeout;
    private boolean logEnabled;
    /**
     * Zero until setThreadCount is called.
     */
    private int threadCount;
    private MemoryCache memoryCache;
    /**
     * A second LRU cache, separate from memoryCache and created lazily the same way.
     */
    private MemoryCache altMemoryCache;

    private Downloader downloader;
    private DiskCache diskCache;
    private boolean asyncDisplay;
    private ImageDisplayer imageDisplayer;

    private boolean memoryCacheEnabled;
    private boolean showPlaceholder;

    public ImageLoaderConfiguration() {
        this.bitmapDecoder = new BitmapDecoder();
        this.headers = new HashMap<String, String>();
        // 1000*60*60*24*7 = 604,800,000 ms, which fits in an int before it widens to the long
        // parameter.
        setDiskCacheMaxAge(1000 * 60 * 60 * 24 * 7); // 7 days
        setDiskCacheEnabled(true);
        setConnectTimeout(10000); // 10s
        setReadTimeout(10000); // 10s
        setLogEnabled(false);
        setAsyncDisplay(true);
        // Memory caching is off by default, yet getMemoryCache still creates a cache when it is
        // called.
        setMemoryCacheEnabled(false);
        setShowPlaceholder(false);
    }

    public BitmapDecoder getBitmapDecoder() {
        return bitmapDecoder;
    }

    public File getDiskCacheDir() {
        return diskCacheDir;
    }

    public void setDiskCacheDir(File diskCacheDir) {
        this.diskCacheDir = diskCacheDir;
    }

    public long getDiskCacheMaxAge() {
        return diskCacheMaxAge;
    }

    public void setDiskCacheMaxAge(long diskCacheMaxAge) {
        this.diskCacheMaxAge = diskCacheMaxAge;
    }

    public boolean isDiskCacheEnabled() {
        return diskCacheEnabled;
    }

    public void setDiskCacheEnabled(boolean diskCacheEnabled) {
        this.diskCacheEnabled = diskCacheEnabled;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public Map<String, String> getHeaders() {
        // A read-only view: writes through it throw UnsupportedOperationException, and later
        // changes to headers show through.
        return Collections.unmodifiableMap(headers);
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public MemoryCache getMemoryCache() {
        if (memoryCache == null) {
            memoryCache = new LruMemoryCache();
        }
        return memoryCache;
    }

    public MemoryCache getAltMemoryCache() {
        if (altMemoryCache == null) {
            altMemoryCache = new LruMemoryCache();
        }
        return altMemoryCache;
    }

    public Downloader getDownloader() {
        if (downloader == null) {
            // Built with this configuration, so it can read the timeouts and headers held here.
            downloader = new HttpDownloader(this);
        }
        return downloader;
    }

    public DiskCache getDiskCache() {
        if (diskCache == null) {
            diskCache = new DefaultDiskCache(this);
        }
        return diskCache;
    }

    public boolean isAsyncDisplay() {
        return asyncDisplay;
    }

    public void setAsyncDisplay(boolean asyncDisplay) {
        this.asyncDisplay = asyncDisplay;
    }

    public ImageDisplayer getImageDisplayer() {
        if (imageDisplayer == null) {
            // asyncDisplay is read only when the displayer is first created. Calling
            // setAsyncDisplay after the first getImageDisplayer call does not replace the cached
            // displayer.
            if (isAsyncDisplay()) {
                imageDisplayer = new AsyncImageDisplayer(this);
            } else {
                imageDisplayer = new SyncImageDisplayer(this);
            }
        }
        return imageDisplayer;
    }

    public boolean isResizeAllowed() {
        // Always true, and it has no setter.
        return true;
    }

    public boolean isMemoryCacheEnabled() {
        return memoryCacheEnabled;
    }

    public void setMemoryCacheEnabled(boolean memoryCacheEnabled) {
        this.memoryCacheEnabled = memoryCacheEnabled;
    }

    public boolean isShowPlaceholder() {
        return showPlaceholder;
    }

    public void setShowPlaceholder(boolean showPlaceholder) {
        this.showPlaceholder = showPlaceholder;
    }
}
