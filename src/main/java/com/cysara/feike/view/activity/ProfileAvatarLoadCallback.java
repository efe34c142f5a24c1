/*
 * Callback for the avatar image that UserInfoActivity loads. The loaded object is cast to Bitmap,
 * made round by AppUtils.toRoundBitmap and set into the activity's package-visible headIv.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;

import com.app.http.task.callback.LoadCallback;
import com.cysara.feike.common.AppUtils;

/**
 * Shows the loaded avatar round in UserInfoActivity's header; on failure the image stays.
 */
class ProfileAvatarLoadCallback implements LoadCallback {

	final UserInfoActivity activity;

	ProfileAvatarLoadCallback(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int requestCode, String tag, Object bitmap) {
		activity.headIv.setImageBitmap(AppUtils.toRoundBitmap((Bitmap) bitmap));
	}

	@Override
	public void onFailure(int requestCode, String tag) {

	}
}
