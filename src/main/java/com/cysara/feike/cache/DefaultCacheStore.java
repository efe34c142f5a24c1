/*
 * Backs CacheStore with the private preferences file request_cache; get gives null for a key that
 * was never put.
 */
package com.cysara.feike.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the values in a private preferences file.
 */
public class DefaultCacheStore implements CacheStore {

	private final SharedPreferences prefs;

	public DefaultCacheStore(Context context) {
		prefs = context.getSharedPreferences("request_cache", Context.MODE_PRIVATE);
	}

	@Override
	public String get(String key) {
		return prefs.getString(key, null);
	}

	@Override
	public void put(String key, String value) {
		// commit writes synchronously and blocks the caller until the file is written; its boolean
		// result is dropped.
		prefs.edit().putString(key, value).commit();
	}
}
