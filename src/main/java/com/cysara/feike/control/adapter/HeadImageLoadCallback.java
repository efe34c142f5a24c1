/*
 * Shows a downloaded avatar in its ImageView, scaled to AppUtils.toPixels of 85 on each side using
 * the owning adapter's context and then rounded; a failed load leaves the launcher icon set at
 * bind.
 */
package com.cysara.feike.control.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.http.task.callback.LoadCallback;
import com.cysara.feike.common.AppUtils;

class HeadImageLoadCallback implements LoadCallback {
    final GroupValidationAdapter owner;
    private final ImageView imageView;

    HeadImageLoadCallback(GroupValidationAdapter owner, ImageView img) {
        this.owner = owner;
        this.imageView = img;
    }

    @Override
    public void onSuccess(int requestId, String url, Object data) {
        // A view rebound to another head url since the load began carries a different tag, so the
        // bitmap is dropped.
        if (url.equals(imageView.getTag()))
            imageView.setImageBitmap(AppUtils.toRoundedBitmap(AppUtils.scaleBitmap(((Bitmap) data), AppUtils.toPixels(owner.context, 85), AppUtils.toPixels(owner.context, 85))));
    }

    @Override
    public void onFailure(int requestId, String url) {

    }
}
