/*
 * Receives the loaded avatar for ClassDetailActivity's question row. The target image view is
 * looked up inside askLayout by head_item_iv each time a load succeeds.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.http.task.callback.LoadCallback;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;

/**
 * Shows the latest question's author avatar, cut round, in the question row.
 */
class QuestionAvatarLoadCallback implements LoadCallback {

	final ClassDetailActivity activity;

	QuestionAvatarLoadCallback(ClassDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int requestCode, String tag, Object bitmap) {
		ImageView view = (ImageView) activity.askLayout.findViewById(R.id.head_item_iv);
		// The design size 85 is turned into pixels, and the bitmap is scaled to that square before
		// it is made round, so the avatar has the same size whatever the source dimensions.
		int size = AppUtils.getPixelSize(activity, 85);
		view.setImageBitmap(AppUtils.toRoundBitmap(AppUtils.scaleBitmap((Bitmap) bitmap, size, size)));
	}

	@Override
	public void onFailure(int requestCode, String tag) {
	}
}
