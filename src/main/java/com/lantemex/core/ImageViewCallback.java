/*
 * Callback that receives the ImageView an image was loaded into.
 */
package com.lantemex.core;

import android.widget.ImageView;

public interface ImageViewCallback {

    void onImageLoaded(ImageView v);

}
