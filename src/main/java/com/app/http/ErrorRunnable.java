/*
 * Reports a failed load by calling the callback's onFailure with the captured request code and
 * tag, on whatever thread runs it.
 */
package com.app.http;

import com.app.http.task.callback.LoadCallback;

class ErrorRunnable implements Runnable {
	final ImageLoader owner;

	private final LoadCallback callback;

	private final int requestCode;

	private final String tag;

	ErrorRunnable(ImageLoader owner, LoadCallback callback, int requestCode, String tag) {
		this.owner = owner;
		this.callback = callback;
		this.requestCode = requestCode;
		this.tag = tag;
	}

	@Override
	public void run() {
		callback.onFailure(requestCode, tag);
	}
}
