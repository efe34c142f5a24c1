/*
 * Carries a decoded bitmap, request code and tag captured at construction and hands them to the
 * callback's onSuccess when run, so the handler or executor that runs it decides which thread the
 * callback sees.
 */
package com.app.http;

import android.graphics.Bitmap;

import com.app.http.task.callback.LoadCallback;

class DecodedBitmapRunnable implements Runnable {
	final ImageLoader owner;

	private final Bitmap bitmap;

	private final LoadCallback callback;

	private final int requestCode;

	private final String tag;

	DecodedBitmapRunnable(ImageLoader owner, Bitmap bitmap, LoadCallback callback,
			int requestCode, String tag) {
		this.owner = owner;
		this.bitmap = bitmap;
		this.callback = callback;
		this.requestCode = requestCode;
		this.tag = tag;
	}

	@Override
	public void run() {
		callback.onSuccess(requestCode, tag, bitmap);
	}
}
