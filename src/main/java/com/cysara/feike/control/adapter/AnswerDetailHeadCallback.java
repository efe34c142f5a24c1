/*
 * Draws a loaded avatar into the row's ImageView once the load ends, sized from
 * AnswerDetailAdapter's context.
 */
package com.cysara.feike.control.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.http.task.callback.LoadCallback;
import com.cysara.feike.common.AppUtils;

/**
 * Shows an answer author's avatar, resized to 85 scaled units and cropped round.
 */
class AnswerDetailHeadCallback implements LoadCallback {
    final AnswerDetailAdapter owner;
    private final ImageView imageView;

    AnswerDetailHeadCallback(AnswerDetailAdapter owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess(int requestId, String url, Object data) {
        // The tag holds the head url of the row's current answer, so a bitmap for a row since
        // rebound to another user is dropped.
        if (url.equals(imageView.getTag()))
            imageView.setImageBitmap(AppUtils.toRoundBitmap(AppUtils.resizeBitmap((Bitmap) data,
                    AppUtils.scaleToScreen(owner.context, 85), AppUtils.scaleToScreen(owner.context, 85))));
    }

    @Override
    public void onFailure(int requestId, String url) {

    }
}
