/*
 * Immutable pair carried from HttpUtil to the callbacks and the cache; BaseDataStore casts result
 * to the callback's type without a check.
 */
package com.app.http.request;

/**
 * A reply: the raw json and the object parsed from it.
 */
public class ResponseResult {
	private final String json;
	private final Object result;

	public ResponseResult(String json, Object result) {
		this.json = json;
		this.result = result;
	}

	public String getJson() {
		return json;
	}

	public Object getResult() {
		return result;
	}
}
