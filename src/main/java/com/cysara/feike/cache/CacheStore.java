/*
 * Plain string key-value contract; DefaultCacheStore backs it with preferences.
 */
package com.cysara.feike.cache;

/**
 * Text values kept between runs, by key.
 */
public interface CacheStore {

	/** The stored value, or null when there is none. */
	String get(String key);

	void put(String key, String value);
}
