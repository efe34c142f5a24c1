package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.http.task.callback.LoadCallback;
import com.cysara.feike.common.AppUtils;

/**
 * Puts the check-in author's avatar, cut round at 72 (design size), into the view recorded under
 * its tag ("setRoundSHead_" + url).
 */
class RoundSmallHeadLoadCallback implements LoadCallback {

	final ClassDetailActivity activity;

	RoundSmallHeadLoadCallback(ClassDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int requestCode, String tag, Object bitmap) {
		ImageView view = (ImageView) activity.pendingViews.get(tag);
		if (view != null) {
			int size = AppUtils.getPixelSize(activity, 72);
			view.setImageBitmap(AppUtils.toRoundBitmap(AppUtils.scaleBitmap((Bitmap) bitmap, size, size)));
		}
	}

	@Override
	public void onFailure(int requestCode, String tag) {
	}
}
