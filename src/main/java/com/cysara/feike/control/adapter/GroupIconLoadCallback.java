/*
 * Puts a downloaded group icon into its ImageView, scaled to the size AppUtils.scaleSize derives
 * from 120 and 2.0 with the owner's context, then rounded; a failed load leaves the view as it
 * was.
 */
package com.cysara.feike.control.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.http.task.callback.LoadCallback;
import com.cysara.feike.common.AppUtils;

class GroupIconLoadCallback implements LoadCallback {
    final GroupListAdapter owner;
    private final ImageView imageView;

    GroupIconLoadCallback(GroupListAdapter owner, ImageView icon) {
        this.owner = owner;
        this.imageView = icon;
    }

    @Override
    public void onSuccess(int requestId, String url, Object data) {
        // The tag check drops the bitmap when the view has been rebound to another url since the
        // load began.
        if (url.equals(imageView.getTag()))
            imageView.setImageBitmap(AppUtils.toRoundedBitmap(AppUtils.scaleBitmap(((Bitmap) data), AppUtils.scaleSize(owner.context, 120, 2.0F), AppUtils.scaleSize(owner.context, 120, 2.0F))));
    }

    @Override
    public void onFailure(int requestId, String url) {

    }
}
