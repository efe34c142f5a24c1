/*
 * Continues the connection chain after the access-info request. A parsed reply is stored in the
 * shared session state and triggers login, and a failed request is reported through the api.
 */
package com.gensee.connect;

import com.gensee.message.AccessResEntity;
import com.gensee.state.SessionState;

class AccessInfoCallback implements ResultCallback {
	final HttpStreamClient client;

	AccessInfoCallback(HttpStreamClient client) {
		this.client = client;
	}

	@Override
	public void onResult(String msg) {
		final AccessResEntity accessResEntity = client.api
				.fetchAccessInfo(msg);
		// If the api cannot parse the reply, the chain stops here and this method reports nothing.
		if (accessResEntity != null) {
			SessionState.getInstance().setAccessResEntity(accessResEntity);
			client.enterWithAccessInfo(accessResEntity);
		}
	}

	@Override
	public void onError(int code, String errorMsg) {
		client.api.reportError(code, errorMsg);
	}

}
