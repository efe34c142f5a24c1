/*
 * Contract used by BaseDataStore: fromCache is asked before the network call and must answer
 * through the handler, and toCache gets every non-null network reply on a worker thread.
 */
package com.app.http.store;

import android.os.Handler;

import com.app.http.request.RequestParams;
import com.app.http.request.ResponseResult;

/**
 * Cached replies: fromCache posts what=4 with the cached ResponseResult to the handler.
 */
public interface RequestCache {
	boolean fromCache(RequestParams params, Handler handler);

	void toCache(RequestParams params, ResponseResult result);
}
