/*
 * Handles image-load results on the handler's thread. Code 0 applies the loaded bitmap, code 1
 * logs a failure with the URL, and any other code is consumed with no action.
 */
package com.cysara.feike.view.custom;

import android.os.Handler;
import android.os.Message;

import com.app.http.Logger;

class ImageLoadHandler implements Handler.Callback {

    final LoaderImageView imageView;

    ImageLoadHandler(LoaderImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                imageView.applyBitmap();
                break;
            case 1:
                Logger.logError(LoaderImageView.TAG, "failed to load image: " + imageView.url);
                break;
        }
        return true;
    }
}
