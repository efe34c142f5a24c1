package com.cysara.feike.control.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.http.task.callback.LoadCallback;

/**
 * Shows the loaded bitmap unscaled, if the view still shows the item it was loaded for (its tag is
 * that url). On failure the view keeps whatever it showed before.
 */
class OralImageLoadCallback implements LoadCallback {
    final OralListAdapter owner;
    private final ImageView imageView;

    OralImageLoadCallback(OralListAdapter owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess(int requestId, String url, Object data) {
        if (url.equals(imageView.getTag()))
            imageView.setImageBitmap(((Bitmap) data));
    }

    @Override
    public void onFailure(int requestId, String url) {

    }
}
