/*
 * Handles the alb reply. The parsed server entity is stored in SessionState and passed to
 * openStream, together with the login info that handleLoginResult saved earlier. An unparsable
 * reply stops the chain without a report here.
 */
package com.gensee.connect;

import com.gensee.message.AlbResEntity;
import com.gensee.message.LoginResEntity;
import com.gensee.state.SessionState;

class SiteCallback implements ResultCallback {
	final HttpStreamClient client;

	SiteCallback(HttpStreamClient client) {
		this.client = client;
	}

	@Override
	public void onResult(String msg) {
		final AlbResEntity site = (AlbResEntity) client.api.fetchServerAddress(msg);
		if (site != null) {
			SessionState.getInstance().setAlbResEntity(site);
			LoginResEntity loginResEntity = SessionState.getInstance().getMediaInfo();
			client.openStream(loginResEntity, site);
		}
	}

	@Override
	public void onError(int code, String errorMsg) {
		client.api.reportError(code, errorMsg);
	}

}
