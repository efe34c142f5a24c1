/*
 * Carries one load request's arguments to a worker thread and, when run, passes them unchanged to
 * ImageLoader.loadBitmap on that thread.
 */
package com.app.http;

import com.app.http.task.callback.LoadCallback;

class LoadRunnable implements Runnable {
	final ImageLoader owner;
	
	private final String url;

	private final Integer requestCode;
	private final String tag;

	private final String cacheDirName;

	private final LoadCallback callback;

	LoadRunnable(ImageLoader owner, String url, Integer requestCode,
			String tag, String cacheDirName, LoadCallback callback) {
		this.owner = owner;
		this.url = url;
		
		this.requestCode = requestCode;
		this.tag = tag;
		
		this.cacheDirName = cacheDirName;
		this.callback = callback;
	}

	@Override
	public void run() {
		// requestCode is unboxed here, so it must not be null.
		this.owner.loadBitmap(url, requestCode, tag, cacheDirName, callback);
	}
}
