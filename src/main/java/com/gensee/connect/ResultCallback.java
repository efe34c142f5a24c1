/*
 * Success side of an async request: onResult gets the reply body, while the inherited onError gets
 * failures.
 */
package com.gensee.connect;

public interface ResultCallback extends ErrorListener {
	public void onResult(String msg);
}
