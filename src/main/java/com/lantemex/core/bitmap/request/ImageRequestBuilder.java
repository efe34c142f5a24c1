/*
 * Keeps the loading and error image ids that all its requests share. Each ImageRequest it builds
 * gets those ids and the display's pixel size.
 */
package com.lantemex.core.bitmap.request;

import android.content.Context;
import android.util.DisplayMetrics;

import com.lantemex.lib.core.request.ImageRequest;

/**
 * Makes ImageRequests that share one loading and one error image; the decode size is the screen.
 */
public class ImageRequestBuilder {

    private final int loadingImage;
    /**
     * Stays 0 until setErrorImage is called.
     */
    private int errorImage;

    private ImageRequestBuilder(int loadingImage) {
        this.loadingImage = loadingImage;
    }

    public static ImageRequestBuilder create(Context context, int loadingImage) {
        // The context is not kept, so build needs one of its own.
        return new ImageRequestBuilder(loadingImage);
    }

    public ImageRequestBuilder setErrorImage(int errorImage) {
        this.errorImage = errorImage;
        return this;
    }

    public ImageRequest build(String url, Context context) {
        // The screen size is read on each build, so a rotation between builds changes the decode
        // size.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new ImageRequest(context, url, dm.widthPixels, dm.heightPixels, loadingImage, errorImage);
    }
}
