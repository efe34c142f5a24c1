/*
 * BaseDataStore calls onShow with an empty message and onDismiss before the result, both on the
 * main thread.
 */
package com.app.http.task.callback;

/**
 * Shown before a request, dismissed after it.
 */
public interface LoadingCallback {
	void onShow(String msg);

	void onDismiss();
}
