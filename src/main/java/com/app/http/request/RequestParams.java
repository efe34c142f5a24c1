/*
 * Mutable description of one call, read by BaseDataStore and HttpUtil. requestMode decides GET or
 * POST in BaseDataStore, and the same object is handed to the RequestCache so its fields can key a
 * cached reply.
 */
package com.app.http.request;

import android.content.Context;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;

/**
 * One request: relative url, parameters, result type and how HttpUtil sends it.
 */
public class RequestParams {
	private Context context;
	private String url;
	/**
	 * Insertion-ordered, so iterating it gives the parameters in the order they were put.
	 */
	private LinkedHashMap<String, Object> params;
	/**
	 * Being a Type rather than a Class, it can describe generic types such as a List of beans.
	 */
	private Type resultType;
	private boolean encrypt;
	/**
	 * BaseDataStore sends only modes 1 and 2 as GET; every other value, including unlisted ones,
	 * goes to postRequest.
	 */
	private int requestMode;	// 0/3 json post, 4 form post, 1/2 get
	private String json;
	private String sessionId;
	private String routeCode;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public LinkedHashMap<String, Object> getParams() {
		return params;
	}

	public void setParams(LinkedHashMap<String, Object> params) {
		this.params = params;
	}

	public Type getResultType() {
		return resultType;
	}

	public void setResultType(Type resultType) {
		this.resultType = resultType;
	}

	public boolean isEncrypt() {
		return encrypt;
	}

	public void setEncrypt(boolean encrypt) {
		this.encrypt = encrypt;
	}

	public int getRequestMode() {
		return requestMode;
	}

	public void setRequestMode(int requestMode) {
		this.requestMode = requestMode;
	}

	public String getJson() {
		return json;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getRouteCode() {
		return routeCode;
	}

	public void setRouteCode(String routeCode) {
		this.routeCode = routeCode;
	}
}
