/*
 * Image-loader callback that reaches AccountActivity's avatarView through the activity it was
 * given.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;

import com.app.http.task.callback.LoadCallback;
import com.cysara.feike.common.AppUtils;

/**
 * Shows the loaded avatar in AccountActivity, scaled to 170 by 170 via getPixelSize and cut round.
 * Failures are ignored, so the previous image stays.
 */
class AvatarLoadCallback implements LoadCallback {

	final AccountActivity activity;

	AvatarLoadCallback(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int requestCode, String tag, Object bitmap) {
		int size = AppUtils.getPixelSize(activity, 170);
		// The loaded object is cast to Bitmap. Scaling comes before rounding, so the circle is cut
		// from the square of the pixel size.
		activity.avatarView.setImageBitmap(AppUtils.toRoundBitmap(AppUtils.scaleBitmap((Bitmap) bitmap, size, size)));
	}

	@Override
	public void onFailure(int requestCode, String tag) {

	}
}
