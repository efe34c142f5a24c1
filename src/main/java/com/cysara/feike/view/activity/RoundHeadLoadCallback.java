/*
 * Loads avatars into views that ClassDetailActivity registered in pendingViews under the load's
 * tag. size is a design size that getPixelSize turns into pixels. One instance can serve many
 * loads, because the target view is looked up by tag on each success.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.http.task.callback.LoadCallback;
import com.cysara.feike.common.AppUtils;

/**
 * Puts a classmate's avatar, cut round at 85 (design size), into the view recorded under its tag
 * ("setRoundHead_" + url). RoundSmallHeadLoadCallback does the same at its own size.
 */
class RoundHeadLoadCallback implements LoadCallback {

	final ClassDetailActivity activity;
	private final int size;

	RoundHeadLoadCallback(ClassDetailActivity activity) {
		this(activity, 85);
	}

	RoundHeadLoadCallback(ClassDetailActivity activity, int size) {
		this.activity = activity;
		this.size = size;
	}

	@Override
	public void onSuccess(int requestCode, String tag, Object bitmap) {
		ImageView view = (ImageView) activity.pendingViews.get(tag);
		// A tag with no view in pendingViews is skipped instead of failing.
		if (view != null) {
			int pixels = AppUtils.getPixelSize(activity, size);
			// The bitmap is scaled to a square of that pixel size and then made round, so every
			// avatar comes out the same size.
			view.setImageBitmap(AppUtils.toRoundBitmap(AppUtils.scaleBitmap((Bitmap) bitmap, pixels, pixels)));
		}
	}

	@Override
	public void onFailure(int requestCode, String tag) {
	}
}
