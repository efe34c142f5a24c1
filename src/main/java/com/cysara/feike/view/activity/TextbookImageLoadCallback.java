/*
 * Load callback bound to one ImageView when it is constructed; a successful load sets the returned
 * Bitmap on it, and a failure leaves the view unchanged.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.http.task.callback.LoadCallback;

/**
 * Shows the textbook's cover in the given view.
 */
class TextbookImageLoadCallback implements LoadCallback {

	final ClassDetailActivity activity;
	private final ImageView imageView;

	TextbookImageLoadCallback(ClassDetailActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onSuccess(int requestCode, String tag, Object bitmap) {
		// Unlike SimpleHeadLoadCallback, the tag is ignored, so the target view is fixed when the
		// callback is created.
		imageView.setImageBitmap((Bitmap) bitmap);
	}

	@Override
	public void onFailure(int requestCode, String tag) {
	}
}
