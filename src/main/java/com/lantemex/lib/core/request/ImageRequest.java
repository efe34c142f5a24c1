/*
 * Immutable description of one image load, set as an ImageView's tag and read by the displayers.
 * The url keys both caches, and width and height bound decodeFile. The loading image feeds the
 * placeholder decode, and the error image is passed to setImageResource as a resource id.
 */
package com.lantemex.lib.core.request;

import android.content.Context;

/**
 * One image to show, kept as the ImageView's tag: url, largest size to decode, and the loading
 * and error images.
 */
public class ImageRequest {

    private final Context context;
    private final String url;
    private final int width;
    private final int height;
    private final int loadingImage;
    private final int errorImage;

    /**
     * Each construction is a distinct request for show's reference check, even when its fields
     * equal those of an earlier one.
     */
    public ImageRequest(Context context, String url, int width, int height, int loadingImage, int errorImage) {
        this.context = context;
        this.url = url;
        this.width = width;
        this.height = height;
        this.loadingImage = loadingImage;
        this.errorImage = errorImage;
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLoadingImage() {
        return loadingImage;
    }

    public int getErrorImage() {
        return errorImage;
    }
}
