package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.http.task.callback.LoadCallback;
import com.cysara.feike.common.AppUtils;

/**
 * Puts a classmate's avatar, cut round at 85 (design size), into the view recorded under its tag
 * ("setRoundHead_" + url).
 */
class RoundHeadLoadCallback implements LoadCallback {

	final ClassDetailActivity activity;

	RoundHeadLoadCallback(ClassDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int requestCode, String tag, Object bitmap) {
		ImageView view = (ImageView) activity.pendingViews.get(tag);
		if (view != null) {
			int size = AppUtils.getPixelSize(activity, 85);
			view.setImageBitmap(AppUtils.toRoundBitmap(AppUtils.scaleBitmap((Bitmap) bitmap, size, size)));
		}
	}

	@Override
	public void onFailure(int requestCode, String tag) {
	}
}
