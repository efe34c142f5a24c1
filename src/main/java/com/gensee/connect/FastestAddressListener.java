/*
 * Receives the result of a ping race: the fastest entry, or an error when none answered.
 */
package com.gensee.connect;

import com.gensee.message.PingEntity;

public interface FastestAddressListener {
	public void onError(int code,String errorMsg);
	public void onFastestAddress(PingEntity address);
}
