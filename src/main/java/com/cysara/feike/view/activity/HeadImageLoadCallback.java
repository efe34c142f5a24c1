/*
 * Images are appended to activity.bitmaps in the order their loads finish, not by index. Failed
 * loads add nothing, so the list can be shorter than the number of requests.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;

import com.app.http.task.callback.LoadCallback;

/**
 * Collects the class's head images (request code = index); the first one is shown in the top row.
 */
class HeadImageLoadCallback implements LoadCallback {

	final ClassDetailActivity activity;

	HeadImageLoadCallback(ClassDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int index, String tag, Object bitmap) {
		activity.bitmaps.add((Bitmap) bitmap);
		if (index == 0) {
			activity.headImage.setImageBitmap((Bitmap) bitmap);
		}
	}

	@Override
	public void onFailure(int index, String tag) {
	}
}
