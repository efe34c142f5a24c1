/*
 * Puts a loaded cover image into ChallengeDetailActivity's coverView, casting the result to Bitmap
 * without resizing it. A failed load does nothing.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;

import com.app.http.task.callback.LoadCallback;

class ChallengeDetailImageCallback implements LoadCallback{
	final ChallengeDetailActivity activity;

	ChallengeDetailImageCallback(ChallengeDetailActivity activity) {
		this.activity = activity;
	}

	@Override public void onSuccess(int requestCode, String tag, Object data) {
		activity.coverView.setImageBitmap((Bitmap) data);
	}

	@Override public void onFailure(int requestCode, String tag) {

	}
}
