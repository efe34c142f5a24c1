/*
 * Loads bitmaps by URL off the main thread and delivers them through a Handler. Each load call
 * starts a new thread running LoadRunnable, which calls loadBitmap; that looks in a process-wide
 * map of weak references keyed by URL. If the map has nothing live, decodeBitmap reads the
 * disk-cache file and, when that file is missing, empty or undecodable, hands a LoadRequest to the
 * ImageDownloader singleton. Success and failure are posted to the handler as
 * DecodedBitmapRunnable or ErrorRunnable, so callbacks run on the thread the handler is bound to.
 */
package com.app.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import com.app.http.task.callback.LoadCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader {
	/**
	 * Shared by every ImageLoader instance. The weak references let the garbage collector reclaim
	 * bitmaps no caller still holds, so a hit needs both a non-null reference and a non-null
	 * referent.
	 */
	private static Map<String, WeakReference<Bitmap>> bitmapCache = Collections.synchronizedMap(new HashMap<String, WeakReference<Bitmap>>());

	Context context = null;// 上下文
	
	private Object lock = new Object();// 加载锁
	
	boolean diskCacheEnabled = true;
	
	private boolean memoryCacheEnabled = true;
	
	private int pendingCount = 0;
	
	private int loadingCount = 0;
	
	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs the loader, so the
	 * loader must be created on a thread with a Looper, and every callback is delivered there.
	 */
	final Handler handler = new Handler();
	
	ImageDownloader downloader = null;// 图片下载器

    /**
     * When both target sizes are positive, decoded bitmaps are scaled to exactly this size and the
     * sizes are passed on to downloads; at the default 0 no scaling happens.
     */
    private int targetWidth = 0;
	
	private int targetHeight = 0;
		
	public ImageLoader(Context context) {
		this.context = context;
	}

	/**
	 * The overloads default requestCode to -1 and tag to the empty string; both are only passed
	 * back to the callback so results can be told apart.
	 */
	public void load(final String url, final String cacheDirName,
			final LoadCallback callback) {
		this.load(-1, "", url, cacheDirName, callback);
	}

	public void load(final Integer requestCode, final String url,
			final String cacheDirName, final LoadCallback callback) {
		this.load(requestCode, "", url, cacheDirName, callback);
	}

	public void load(final String tag, final String url,
			final String cacheDirName, final LoadCallback callback) {
		this.load(-1, tag, url, cacheDirName, callback);
	}

	public void load(final Integer requestCode, final String tag,
			final String url, final String cacheDirName,
			final LoadCallback callback) {
		// Each call spawns its own thread with no pool or limit, so concurrent loads finish in no
		// fixed order. A null requestCode fails when LoadRunnable unboxes it into loadBitmap's int
		// parameter.
		Thread loadImageThread = new Thread(new LoadRunnable(this, url, requestCode,tag, cacheDirName, callback));
		loadImageThread.start();
	}
	
	
	/**
	 * Runs on the worker thread; any exception thrown while checking the cache or decoding is
	 * turned into an error callback on the handler.
	 */
	public void loadBitmap(String url, int requestCode, String tag,
			String cacheDirName, LoadCallback callback) {

		try {
			boolean useCache = false;
			// containsKey and get are separate calls, so the entry is re-read and null-checked
			// rather than assumed present.
			if (bitmapCache.containsKey(url)) {
				WeakReference<Bitmap> reference = bitmapCache.get(url);
				if (reference != null) {
					Bitmap bitmap = reference.get();
					if (bitmap != null) {
						handler.post(new DecodedBitmapRunnable(this, bitmap, callback, requestCode, tag));
						useCache = true;
					}
				}
			}

			if (!useCache) {
				//从本地文件缓冲
				decodeBitmap(url, requestCode, tag, cacheDirName, callback);
			}
		} catch (Exception ex) {
			handler.post(new ErrorRunnable(this, callback, requestCode, tag));
			ex.printStackTrace();
		}
	}

	/**
	 * Uses the URL as the cache key and tries the memory cache, then the disk-cache file, then a
	 * download; each path ends in a post to the handler or a request to the downloader.
	 */
	public void decodeBitmap(final String cacheKey, final int requestCode, final String tag,
			String cacheDirName, LoadCallback callback) {
		//如果当前的缓冲中有图片，则直接读取本地图片回调即可
		WeakReference<Bitmap> reference = ImageLoader.getCache(cacheKey);// 从直接引用中找
		// The memory lookup is skipped when callback is null, falling through to the disk file.
		if (reference != null && callback != null) {
			Bitmap bmp = reference.get();
			if (bmp != null) {
				handler.post(new DecodedBitmapRunnable(this, bmp, callback, requestCode, tag));
				return;
			}
		}
		
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inPurgeable = true;
			opts.inJustDecodeBounds = true;
			opts.inSampleSize = 4;
			opts.inInputShareable = true;
			
			// An empty key posts an error at once; no file lookup or download is tried.
			if (!TextUtils.isEmpty(cacheKey)) {
				// A null result sends the request straight to the downloader.
				File file = DiskCache.getCacheFile(cacheKey, context, cacheDirName);

				if (file != null) {
					if (file.length() <= 0) {
						// an empty cache file is discarded and fetched again
						file.delete();
						this.downloadBitmap(cacheKey, cacheDirName, requestCode,tag, callback);
					} else {
						// The file is decoded at full size with default decoding options.
						Bitmap mBitmap = BitmapFactory.decodeFile(file.getPath());
						if (mBitmap != null) {
							if(targetWidth>0 && targetHeight>0){
								// Example: with targets 100 and 100, a 400x300 file is stretched
								// to 100x100 without keeping its aspect ratio, and the scaled copy
								// is what gets cached.
								Bitmap scaledBmp = Bitmap.createScaledBitmap(mBitmap, targetWidth, targetHeight, true);
								WeakReference<Bitmap> cache = new WeakReference<Bitmap>(scaledBmp);
								ImageLoader.putCache(cacheKey, cache);
								handler.post(new DecodedBitmapRunnable(this, scaledBmp, callback, requestCode, tag));
								// scaling to the image's own size gives back mBitmap itself, which is kept
								if (scaledBmp != mBitmap) {
									mBitmap.recycle();
								}
							}else{
								WeakReference<Bitmap> cache = new WeakReference<Bitmap>(mBitmap);
								ImageLoader.putCache(cacheKey, cache);

								handler.post(new DecodedBitmapRunnable(this, mBitmap, callback, requestCode, tag));
							}
						} else {
							file.delete();// 图片错误删除掉，abnormal image is deleted
							this.downloadBitmap(cacheKey, cacheDirName, requestCode,tag, callback);
						}
					}
				} else {
					this.downloadBitmap(cacheKey, cacheDirName, requestCode,tag, callback);
				}
			} else {
				handler.post(new ErrorRunnable(this, callback, requestCode, tag));
			}
		} catch (Exception e) {
			handler.post(new ErrorRunnable(this, callback, requestCode, tag));
			e.printStackTrace();
		}
	}

	/**
	 * The ImageDownloader singleton is fetched on first use; the request carries this loader's
	 * handler, callback and target size so the downloader can report back the same way.
	 */
	private void downloadBitmap(String url, String cacheDirName, int requestCode, String tag, LoadCallback callback) {
		if (downloader == null) {
			downloader = ImageDownloader.getInstance();
		}
		
		LoadRequest request = new LoadRequest();
		request.setHandler(this.handler);
		request.setCallback(callback);
		request.setUrl(url);
		request.setCacheDirName(cacheDirName);
		request.setRequestCode(requestCode);
		request.setTag(tag);
		request.setContext(context);
		request.setTargetWidth(targetWidth);
		request.setTargetHeight(targetHeight);
		
		downloader.download(request);
	}
	
	
	/**
	 * Synchronizing on the map uses the same lock that Collections.synchronizedMap uses
	 * internally; an existing entry under the same name is replaced.
	 */
	public static void putCache(String name, WeakReference<Bitmap> cache) {
		synchronized (bitmapCache) {
			bitmapCache.put(name, cache);
		}
	}
	
	public static WeakReference<Bitmap> getCache(String name) {
		return bitmapCache.get(name);
	}

}
