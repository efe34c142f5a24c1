/*
 * Builds an ImageLoaderConfiguration. The constructor makes one with defaults, setLogEnabled
 * chains, and build fills in the disk cache directory resolved from the context and the thread
 * count. Every call to build returns and changes that same object.
 */
package com.lantemex.core;

import android.content.Context;
import android.os.Build;

import com.lantemex.lib.core.disk.dir.CacheDirResolver;
import com.lantemex.lib.core.disk.dir.ContextCacheDir;

import java.io.File;

public class ConfigurationBuilder {

    private ImageLoaderConfiguration config;

    public ConfigurationBuilder() {
        config = new ImageLoaderConfiguration();
    }

    public ConfigurationBuilder setLogEnabled(boolean enabled) {
        config.setLogEnabled(enabled);
        return this;
    }

    public ImageLoaderConfiguration build(Context context) {
        CacheDirResolver resolver = new CacheDirResolver();
        File diskCacheDir = resolver.resolve(new ContextCacheDir(context));
        config.setDiskCacheDir(diskCacheDir);
        // The thread count is set to the device's API level number, e.g. 21 on API 21.
        config.setThreadCount(Build.VERSION.SDK_INT);
        return config;
    }


}
