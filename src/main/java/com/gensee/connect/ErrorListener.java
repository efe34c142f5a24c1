/*
 * Callback contract for reporting a failure as a numeric code plus a message.
 */
package com.gensee.connect;

public interface ErrorListener {
	public void onError(int code,String errorMsg);
}
