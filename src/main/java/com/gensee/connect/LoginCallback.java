/*
 * Handles the login reply. The reply is logged with the request URL and parameters, then handed to
 * handleLoginResult. A null or empty reply is reported as error 3, the same path a failed request
 * takes.
 */
package com.gensee.connect;

import com.gensee.log.Logger;

class LoginCallback implements ResultCallback {
	final HttpStreamClient client;
	private final String url;
	private final String params;

	LoginCallback(HttpStreamClient client, String url, String params) {
		this.client = client;
		this.url = url;
		this.params = params;
	}

	@Override
	public void onResult(String msg) {

		Logger.debug("login", "address " + url + " param = "
				+ params + " result " + msg);
		if (msg == null || "".equals(msg)) {
			onError(3, "");
		} else {
			client.handleLoginResult(msg);
		}
	}

	@Override
	public void onError(int code, String errorMsg) {
		client.api.reportError(code, errorMsg);
	}

}
