/*
 * Maps an image url to a file under a named folder, picking external storage when it is mounted
 * and the app cache dir otherwise. Both lookups go through getFile, so even getCacheFile creates
 * the folder.
 */
package com.app.http;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Image files kept on disk under the given folder, named by the md5 of the url.
 */
public class DiskCache {

	/**
	 * The cached file for the url, or null when nothing is cached.
	 */
	public static File getCacheFile(String url, Context context, String cacheDirName) {
		File file = getFile(url, context, cacheDirName);
		return file.exists() ? file : null;
	}

	/**
	 * Where the url's file is kept (on the sd card, else in the app's cache dir); the folder is made.
	 */
	static File getFile(String url, Context context, String cacheDirName) {
		// The root is chosen on every call, so a file cached while storage was mounted is not
		// found once it is unmounted.
		File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? Environment.getExternalStorageDirectory() : context.getCacheDir();
		File folder = new File(root, cacheDirName);
		folder.mkdirs();
		return new File(folder, Md5Utils.md5(url));
	}
}
