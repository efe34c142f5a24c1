/*
 * Turns a view's request into a bitmap through memory cache, disk cache, download and decode, all
 * on the calling thread, then sets the bitmap or the error image. AsyncImageDisplayer reuses
 * showPlaceholder, load and show and adds its own threading.
 */
package com.lantemex.lib.core.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lantemex.core.ImageLoaderConfiguration;
import com.lantemex.lib.core.request.ImageRequest;

import java.io.File;

/**
 * Loads and shows on the calling thread: memory cache (when enabled), disk cache, then download.
 */
public class SyncImageDisplayer implements ImageDisplayer {

    /**
     * Package-private so AsyncImageDisplayer can reach the same collaborators.
     */
    final ImageLoaderConfiguration config;

    public SyncImageDisplayer(ImageLoaderConfiguration config) {
        this.config = config;
    }

    @Override
    public void display(ImageView view) {
        // The tag must be an ImageRequest. With no tag the request is null, and the placeholder or
        // load step throws.
        ImageRequest request = (ImageRequest) view.getTag();
        showPlaceholder(view, request);
        show(view, request, load(request));
    }

    void showPlaceholder(ImageView view, ImageRequest request) {
        if (config.isShowPlaceholder()) {
            view.setImageBitmap(config.getBitmapDecoder().decodeRequest(request, request.getLoadingImage(), false));
        }
    }

    /**
     * The bitmap for the request, or null when it can't be had.
     */
    Bitmap load(ImageRequest request) {
        String url = request.getUrl();
        Bitmap bitmap = config.isMemoryCacheEnabled() ? config.getMemoryCache().get(url) : null;
        if (bitmap == null) {
            File file = config.getDiskCache().get(url);
            // A miss or an expired file: the disk cache hands out the target path and the download
            // writes there. A failed download returns null, and show then sets the error image.
            if (file == null) {
                file = config.getDiskCache().getFile(url);
                if (!config.getDownloader().download(url, file)) {
                    return null;
                }
            }
            // A disk hit and a fresh download both end here. A null decode is not cached and also
            // leads to the error image, though the downloaded file stays on disk.
            bitmap = config.getBitmapDecoder().decodeFile(file, request.getWidth(), request.getHeight());
            if (bitmap != null && config.isMemoryCacheEnabled()) {
                config.getMemoryCache().put(url, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Sets the bitmap, or the error image, unless the view has since been given another request.
     */
    void show(ImageView view, ImageRequest request, Bitmap bitmap) {
        // The comparison is by reference, so a recycled view given a new ImageRequest, even one
        // for the same url, discards this result.
        if (view.getTag() != request) {
            return;
        }
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageResource(request.getErrorImage());
        }
    }
}
