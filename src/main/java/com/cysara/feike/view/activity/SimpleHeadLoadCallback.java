/*
 * Image load callback that finds the ImageView registered in ClassDetailActivity.pendingViews
 * under the load's tag and sets the loaded Bitmap on it.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.http.task.callback.LoadCallback;

/**
 * Puts the image into the view recorded under its tag ("setSimpleHead_" + url).
 */
class SimpleHeadLoadCallback implements LoadCallback {

	final ClassDetailActivity activity;

	SimpleHeadLoadCallback(ClassDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int requestCode, String tag, Object bitmap) {
		ImageView view = (ImageView) activity.pendingViews.get(tag);
		// A tag with no registered view is ignored, and a failure leaves the view untouched.
		if (view != null) {
			view.setImageBitmap((Bitmap) bitmap);
		}
	}

	@Override
	public void onFailure(int requestCode, String tag) {
	}
}
