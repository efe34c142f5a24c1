/*
 * Scales a loaded bitmap to a square with computeSize(activity, 85, 2) on each side, decorates it
 * and sets it on the ImageView given at construction.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.http.task.callback.LoadCallback;
import com.cysara.feike.common.AppUtils;

class ThumbnailImageCallback implements LoadCallback {
	final AnswerActivity activity;
	/**
	 * The target view is fixed for each callback, so the position and tag arguments are not used.
	 */
	private final ImageView imageView;

	ThumbnailImageCallback(AnswerActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onSuccess(int position, String tag, Object bitmap) {
		Bitmap scaled = AppUtils.scaleBitmap((Bitmap) bitmap,
				AppUtils.computeSize(activity, 85, 2), AppUtils.computeSize(activity, 85, 2));

		imageView.setImageBitmap(AppUtils.decorateBitmap(scaled));
	}

	@Override
	public void onFailure(int position, String tag) {

	}
}
