/*
 * bitmap is typed Object; the runnables and ImageDownloader pass a Bitmap.
 */
package com.app.http.task.callback;

/**
 * Image load result, on the main thread; tag is the one passed to ImageLoader.load.
 */
public interface LoadCallback {
	void onSuccess(int requestCode, String tag, Object bitmap);

	void onFailure(int requestCode, String tag);
}
