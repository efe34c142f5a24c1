/*
 * fromCache tells a cached copy from the network reply, and a single request can produce both.
 */
package com.app.http.task.callback;

/**
 * Request result, on the main thread; result is null on any failure.
 */
public interface ResultCallback<T> {
	void onResult(T result, String json, boolean fromCache);
}
