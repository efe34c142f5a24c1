/*
 * Handles the play reply. The body is parsed like a keep-alive, which sets lastTimestamp and the
 * publish status. Periodic keep-alives then start with the same site, login and session entities.
 */
package com.gensee.connect;

import com.gensee.log.Logger;
import com.gensee.message.AlbResEntity;
import com.gensee.message.JoinResEntity;
import com.gensee.message.LoginResEntity;

class PlayCallback implements ResultCallback {
	final HttpStreamClient client;
	private final AlbResEntity site;
	private final LoginResEntity conf;
	private final JoinResEntity session;

	PlayCallback(HttpStreamClient client, AlbResEntity site,
			LoginResEntity conf, JoinResEntity session) {
		this.client = client;
		this.site = site;
		this.conf = conf;
		this.session = session;
	}

	@Override
	public void onResult(String msg) {
		Logger.debug("play", "result = " + msg);
		// The reply is parsed before scheduling because the scheduled task fires immediately and
		// must send the timestamp from this reply.
		client.handleKeepAlive(msg);
		client.scheduleKeepAlive(site, conf, session, null);
	}

	@Override
	public void onError(int code, String errorMsg) {
		client.api.reportError(code, errorMsg);
	}

}
