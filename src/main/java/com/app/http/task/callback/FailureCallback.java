/*
 * BaseDataStore calls onFailure on the main thread, in place of any ResultCallback.
 */
package com.app.http.task.callback;

/**
 * Called when there is no network.
 */
public interface FailureCallback {
	void onFailure();
}
