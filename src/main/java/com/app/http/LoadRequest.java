/*
 * Mutable holder read by ImageDownloader.download. url names both the download and the disk file,
 * context and cacheDirName pick the folder, and handler, callback, requestCode and tag route the
 * single reply.
 */
package com.app.http;

import android.content.Context;
import android.os.Handler;

import com.app.http.task.callback.LoadCallback;

/**
 * One image download: where to save it and whom to tell, on which handler.
 */
public class LoadRequest {
	/**
	 * Must be set, because the result is always posted to it and never delivered directly.
	 */
	private Handler handler;
	private LoadCallback callback;
	/**
	 * Also the key under which the decoded bitmap goes into ImageLoader's cache.
	 */
	private String url;
	private String cacheDirName;
	private int requestCode;
	private String tag;
	private Context context;
	/**
	 * The target size applies only when width and height are both greater than zero; the default 0
	 * keeps the image as decoded.
	 */
	private int targetWidth;
	private int targetHeight;

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public LoadCallback getCallback() {
		return callback;
	}

	public void setCallback(LoadCallback callback) {
		this.callback = callback;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCacheDirName() {
		return cacheDirName;
	}

	public void setCacheDirName(String cacheDirName) {
		this.cacheDirName = cacheDirName;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public int getTargetWidth() {
		return targetWidth;
	}

	public void setTargetWidth(int targetWidth) {
		this.targetWidth = targetWidth;
	}

	public int getTargetHeight() {
		return targetHeight;
	}

	public void setTargetHeight(int targetHeight) {
		this.targetHeight = targetHeight;
	}
}
