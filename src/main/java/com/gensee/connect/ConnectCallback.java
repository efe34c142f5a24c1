/*
 * Links the ping race to the alb step. Whether or not a fastest address is found, the login info
 * goes on to connectAlb, with the chosen ping attached only on success.
 */
package com.gensee.connect;

import com.gensee.message.LoginResEntity;
import com.gensee.message.PingEntity;

class ConnectCallback implements FastestAddressListener {
	private final LoginResEntity mediaInfo;
	final HttpStreamClient client;

	ConnectCallback(HttpStreamClient client, LoginResEntity mediaInfo) {
		this.client = client;
		this.mediaInfo = mediaInfo;
	}

	@Override
	public void onFastestAddress(PingEntity address) {
		mediaInfo.setPing(address);
		client.connectAlb(mediaInfo);
	}

	@Override
	public void onError(int code, String errorMsg) {
		// On failure no ping is set, so connectAlb falls back to the main idc code.
		client.connectAlb(mediaInfo);
	}

}
