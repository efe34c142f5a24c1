/*
 * Passes each keep-alive reply to handleKeepAlive. Failed keep-alives are ignored, so a lost
 * request does not end the session.
 */
package com.gensee.connect;

class KeepAliveCallback implements ResultCallback {
	final HttpStreamClient client;

	KeepAliveCallback(HttpStreamClient client) {
		this.client = client;
	}

	@Override
	public void onError(int code, String errorMsg) {
	}

	@Override
	public void onResult(String msg) {
		client.handleKeepAlive(msg);
	}

}
