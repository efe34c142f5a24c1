/*
 * Entry point that checks manifest permissions when it is created and hands out the displayer from
 * its configuration. A non-null context must grant both storage write and internet permission, or
 * construction fails with a RuntimeException. The displayer is created lazily by the
 * configuration, so each call returns the same instance.
 */
package com.lantemex.core;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lantemex.lib.core.display.ImageDisplayer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader {

    private final ImageLoaderConfiguration config;

    private final Map<Integer, WeakReference<ImageViewCallback>> callbackMap;

    public ImageLoader(Context context, ImageLoaderConfiguration config) {
        // A null context skips the permission check entirely.
        if(context != null)
            checkPermissions(context);
        this.config = config;
        this.callbackMap = new HashMap<Integer, WeakReference<ImageViewCallback>>();
    }

    private void checkPermissions(Context context) {
        checkPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
        checkPermission(context, "android.permission.INTERNET");
    }

    private void checkPermission(Context context, String permission) {
        // Package manager lookup against this app's own package name. A denied permission throws
        // at once.
        if (context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_DENIED) {
            throw new RuntimeException(
                   "ImageLoader : " +
                    "please add the permission " +
                    permission +
                    " to the manifest");
        }
    }

    public ImageDisplayer getDisplayer() {
        return config.getImageDisplayer();
    }
}
