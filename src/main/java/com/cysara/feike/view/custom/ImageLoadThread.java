/*
 * Downloads the image view's URL on a background thread, saving it under a random UUID name. It
 * reports through the view's handler: code 2 with the URL before starting, code 0 once the path is
 * cached and the file is set, or code 1 when the path is null or anything throws.
 */
package com.cysara.feike.view.custom;

import android.os.Message;

import com.app.http.Logger;

import java.io.File;
import java.util.UUID;

class ImageLoadThread extends Thread {

    final LoaderImageView imageView;

    ImageLoadThread(LoaderImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 2;
        message.obj = imageView.url;
        imageView.handler.sendMessage(message);
        
        try {
            String path = LoaderImageView.download(imageView.url, UUID.randomUUID().toString());
            if (path == null) {
                imageView.handler.sendEmptyMessage(1);
            } else {
                imageView.saveCachedPath(imageView.getContext(), imageView.url, path);
                imageView.file = new File(path);
                // The path is cached and the file is assigned before code 0 is sent, so whatever
                // handles that message finds both already set.
                imageView.handler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            Logger.logError(LoaderImageView.TAG, e.getMessage(), e);
            imageView.handler.sendEmptyMessage(1);
        }
    }
}
