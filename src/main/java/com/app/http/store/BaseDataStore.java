/*
 * Runs one request per call. It optionally asks the RequestCache to post a cached reply, checks
 * the network, shows the loading callback, and then fetches on a new thread. A non-null reply is
 * stored in the cache, and it is delivered on the main handler after loading is dismissed. Nothing
 * here orders the cached delivery against the network one. request may be called from any thread,
 * because runOnMain keeps UI callbacks on the main looper.
 */
package com.app.http.store;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.app.http.HttpUtil;
import com.app.http.request.RequestParams;
import com.app.http.request.ResponseResult;
import com.app.http.task.callback.FailureCallback;
import com.app.http.task.callback.LoadingCallback;
import com.app.http.task.callback.ResultCallback;

import java.util.Map;

/**
 * Sends requests through HttpUtil on a worker thread and hands the results to the callbacks on
 * the main thread: a cached copy first (when asked and a cache is set), then the network reply.
 * With no network only the failure callback hears of it.
 */
public class BaseDataStore {
	private final Context context;
	private final String baseUrl;
	private final LoadingCallback loadingCallback;
	private final FailureCallback failureCallback;
	/**
	 * Every callback delivery goes through this main-looper handler, or runs inline when the
	 * caller is already on the main thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private RequestCache cacheHandler;
	private String cacheKey;
	private Map<String, String> headers;

	public BaseDataStore(Context context, String baseUrl, LoadingCallback loadingCallback,
			FailureCallback failureCallback) {
		this.context = context;
		this.baseUrl = baseUrl;
		this.loadingCallback = loadingCallback;
		this.failureCallback = failureCallback;
	}

	public void setCacheHandler(RequestCache cacheHandler) {
		this.cacheHandler = cacheHandler;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public <T> void request(final RequestParams params, final ResultCallback<T> callback, boolean useCache) {
		if (useCache && cacheHandler != null) {
			// The boolean from fromCache is ignored; the network request below is sent whether or
			// not a cached copy was found.
			cacheHandler.fromCache(params, new CacheHandler<T>(callback));
		}
		// Offline returns early: no loading indicator and no thread, and the ResultCallback is
		// never called, so only failureCallback hears of it.
		if (!HttpUtil.isNetworkAvailable(context)) {
			runOnMain(new Runnable() {
				@Override
				public void run() {
					if (failureCallback != null) {
						failureCallback.onFailure();
					}
				}
			});
			return;
		}
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (loadingCallback != null) {
					// onShow always gets an empty message.
					loadingCallback.onShow("");
				}
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResponseResult result = null;
				try {
					int mode = params.getRequestMode();
					result = (mode == 1 || mode == 2) ? HttpUtil.getRequest(params, baseUrl)
							: HttpUtil.postRequest(params, baseUrl);
					if (result != null && cacheHandler != null) {
						// toCache runs on the worker thread before delivery. If it throws, the
						// catch below logs the exception, and the reply already assigned is still
						// delivered.
						cacheHandler.toCache(params, result);
					}
				} catch (Exception e) {
					// A request that throws reaches the callback as a null result with null json.
					e.printStackTrace();
				}
				final ResponseResult reply = result;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (loadingCallback != null) {
							// Dismissing first means the indicator is gone by the time the
							// callback acts on the result.
							loadingCallback.onDismiss();
						}
						deliver(callback, reply, false);
					}
				});
			}
		}).start();
	}

	@SuppressWarnings("unchecked")
	static <T> void deliver(ResultCallback<T> callback, ResponseResult result, boolean fromCache) {
		if (callback != null) {
			callback.onResult(result == null ? null : (T) result.getResult(),
					result == null ? null : result.getJson(), fromCache);
		}
	}

	private void runOnMain(Runnable r) {
		// On the main thread the runnable runs at once, so failureCallback or onShow has run
		// before request returns.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			mainHandler.post(r);
		}
	}

	/** Main-thread handler the cache posts what=4 (a ResponseResult) to. */
	static class CacheHandler<T> extends Handler {
		final ResultCallback<T> callback;

		CacheHandler(ResultCallback<T> callback) {
			super(Looper.getMainLooper());
			this.callback = callback;
		}

		@Override
		public void handleMessage(Message msg) {
			// Only what=4 is delivered, marked fromCache; any other message is dropped.
			if (msg.what == 4) {
				deliver(callback, (ResponseResult) msg.obj, true);
			}
		}
	}
}
