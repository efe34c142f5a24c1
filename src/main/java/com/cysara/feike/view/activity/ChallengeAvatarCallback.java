/*
 * Sets ChallengeActivity's avatar from a loaded image. The result is cast to Bitmap, scaled to 85
 * dp converted to pixels, cut to a circle and put in avatarView. A failed load leaves the view
 * unchanged.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;

import com.app.http.task.callback.LoadCallback;
import com.cysara.feike.common.AppUtils;

class ChallengeAvatarCallback implements LoadCallback{
	final ChallengeActivity activity;
	ChallengeAvatarCallback(ChallengeActivity activity) {
		this.activity = activity;
	}

	@Override public void onSuccess(int requestCode, String tag, Object data) {
		Bitmap source = (Bitmap) data;
		Bitmap resized = AppUtils.resizeBitmap(source, AppUtils.dpToPx(activity, 85f));
		activity.avatarView.setImageBitmap(AppUtils.toCircleBitmap(resized));
	}

	@Override public void onFailure(int requestCode, String tag) {

	}
}
