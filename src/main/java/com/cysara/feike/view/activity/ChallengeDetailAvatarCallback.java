/*
 * Sets ChallengeDetailActivity's avatar from a loaded image. The result, which must be a Bitmap,
 * is resized to 43 dp converted to pixels, made circular and shown in avatarView. A failed load
 * does nothing.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;

import com.app.http.task.callback.LoadCallback;
import com.cysara.feike.common.AppUtils;

class ChallengeDetailAvatarCallback implements LoadCallback{

	final ChallengeDetailActivity activity;

	ChallengeDetailAvatarCallback(ChallengeDetailActivity activity) {
		this.activity = activity;
	}

	@Override public void onSuccess(int requestCode, String tag, Object data) {
		Bitmap source = (Bitmap) data;
		Bitmap resized = AppUtils.resizeBitmap(source, AppUtils.dpToPx(activity, 43f));
		activity.avatarView.setImageBitmap(AppUtils.toCircleBitmap(resized));
	}

	@Override public void onFailure(int requestCode, String tag) {

	}
}
