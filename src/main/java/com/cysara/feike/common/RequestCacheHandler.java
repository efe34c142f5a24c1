/*
 * Caches raw JSON responses under a key made from the request URL and its sorted parameters.
 * fromCache answers a request by decoding the cached JSON and posting it to the handler. toCache
 * stores the JSON of each fresh response. Both methods build the key the same way, so a request
 * finds what an identical earlier request stored.
 */
package com.cysara.feike.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.http.request.RequestParams;
import com.app.http.request.ResponseResult;
import com.app.http.store.RequestCache;
import com.app.http.Logger;
import com.google.gson.Gson;
import com.cysara.feike.cache.CacheStore;
import com.cysara.feike.cache.DefaultCacheStore;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TreeSet;

public class RequestCacheHandler implements RequestCache {


    private static final String TAG = RequestCacheHandler.class.getName();
    
    private CacheStore cache;

	public RequestCacheHandler(Context context) {
		cache = new DefaultCacheStore(context);
	}
	
	@Override
	public boolean fromCache(RequestParams params, Handler handler) {
		Logger.logInfo(TAG, "before request: " + params.getUrl());
		String url = buildUrl(params);
		String json = cache.get(url);
		if (json != null && !json.equals("")) {
			Message msg = new Message();
			Gson gson = new Gson();
			Object object = gson.fromJson(json,
					params.getResultType());
			ResponseResult result = new ResponseResult(json, object);
			msg.what = 4;
			msg.obj = result;
			handler.sendMessage(msg);
			return true;
		}
		return false;
	}

	@Override
	public void toCache(RequestParams params, ResponseResult result) {
		Logger.logInfo(TAG, "after request: " + params.getUrl());
		String url = buildUrl(params);
		cache.put(url, result.getJson());
	}
	
	/**
	 * Keys are sorted so that insertion order does not change the result. For example, url a.php
	 * with userId=7 and token=x gives "a.php?token=x&userId=7". A null map gives just the URL, an
	 * empty map adds a lone "?", and null values print as "null".
	 */
	private String buildUrl(RequestParams params) {
		String url = params.getUrl();
		StringBuffer buffer = new StringBuffer(url);
		LinkedHashMap<String, Object> paramsMap = params.getParams();
		
		if (paramsMap != null) {
			buffer.append("?");
			TreeSet<String> set = new TreeSet<String>(paramsMap.keySet());
			boolean first = true;
			for (Iterator<String> iter = set.iterator(); iter.hasNext(); ) {
				String key = iter.next();
				Object value = paramsMap.get(key);
				if (!first) {
					buffer.append("&");
				}
				buffer.append(key);
				buffer.append("=");
				buffer.append(String.valueOf(value));
				first = false;
			}
		}
		return buffer.toString();
	}
	
}
