package com.app.http;

import com.app.http.task.callback.LoadCallback;

class LoadRunnable implements Runnable {
	final ImageLoader owner;
	
	private final String url;

	private final Integer requestCode;
	private final String tag;

	private final String cacheName;

	private final LoadCallback callback;

	LoadRunnable(ImageLoader owner, String url, Integer requestCode,
			String tag, String cacheName, LoadCallback callback) {
		this.owner = owner;
		this.url = url;
		
		this.requestCode = requestCode;
		this.tag = tag;
		
		this.cacheName = cacheName;
		this.callback = callback;
	}

	@Override
	public void run() {
		this.owner.loadBitmap(url, requestCode, tag, cacheName, callback);
	}
}
