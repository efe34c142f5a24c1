/*
 * Each instance is bound to one row's ImageView, so a loaded preview lands in that row whatever
 * position or tag the loader reports.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.http.task.callback.LoadCallback;

/**
 * Puts a loaded preview into the row's head image; a failed load keeps the layout's image.
 */
class GuessImageCallback implements LoadCallback {
	final SpeechGuessActivity activity;
	private final ImageView imageView;

	GuessImageCallback(SpeechGuessActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onSuccess(int position, String tag, Object bitmap) {
		// The loader's object is cast to Bitmap; anything else would throw a ClassCastException.
		imageView.setImageBitmap((Bitmap) bitmap);
	}

	@Override
	public void onFailure(int position, String tag) {
	}
}
