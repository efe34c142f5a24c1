/*
 * Downloads one LoadRequest's image into its DiskCache file through HttpUtil, decodes it, scales
 * it when asked and puts a weak reference in ImageLoader's cache. Whatever happens, exactly one
 * onSuccess or onFailure is then posted to the request's handler.
 */
package com.app.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Downloads an image into the disk cache, decodes it and posts the result to the request's
 * handler. Runs on the calling (loader) thread.
 */
public class ImageDownloader {
	private static final String TAG = ImageDownloader.class.getSimpleName();

	private static ImageDownloader instance;

	/**
	 * Created lazily; synchronized so that concurrent first calls share one instance.
	 */
	public static synchronized ImageDownloader getInstance() {
		if (instance == null) {
			instance = new ImageDownloader();
		}
		return instance;
	}

	public void download(final LoadRequest request) {
		Bitmap bitmap = null;
		try {
			File file = HttpUtil.downloadFile(request.getContext(), request.getUrl(),
					DiskCache.getFile(request.getUrl(), request.getContext(), request.getCacheDirName()));
			if (file != null) {
				bitmap = BitmapFactory.decodeFile(file.getPath());
				if (bitmap == null) {
					// A file that does not decode is deleted, so the next request downloads it
					// again instead of reusing the broken copy.
					file.delete();
				} else {
					// Scaling needs both targets positive; for example 0 x 200 keeps the decoded
					// size.
					if (request.getTargetWidth() > 0 && request.getTargetHeight() > 0) {
						bitmap = Bitmap.createScaledBitmap(bitmap, request.getTargetWidth(),
								request.getTargetHeight(), true);
					}
					ImageLoader.putCache(request.getUrl(), new WeakReference<Bitmap>(bitmap));
				}
			}
		} catch (Exception e) {
			// A bitmap assigned before an exception is still delivered as a success below.
			Logger.logError(TAG, e);
		}
		final Bitmap result = bitmap;
		request.getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (result != null) {
					request.getCallback().onSuccess(request.getRequestCode(), request.getTag(), result);
				} else {
					request.getCallback().onFailure(request.getRequestCode(), request.getTag());
				}
			}
		});
	}
}
