/*
 * Handles the stream-open reply. A parsed session is stored in SessionState, the user, site,
 * webcast and nickname are persisted through the api, and playback starts. An unparsable reply is
 * reported as error 3.
 */
package com.gensee.connect;

import com.gensee.message.JoinResEntity;
import com.gensee.message.LoginResEntity;
import com.gensee.message.SessionInfo;
import com.gensee.state.SessionState;

class JoinCallback implements ResultCallback {
	final HttpStreamClient client;
	private final LoginResEntity conf;

	JoinCallback(HttpStreamClient client, LoginResEntity conf) {
		this.client = client;
		this.conf = conf;
	}

	@Override
	public void onResult(String msg) {
		final JoinResEntity session = (JoinResEntity) client.api.fetchSession(msg);
		if (session != null) {
			SessionState.getInstance().setJoinResEntity(session);
			client.api.saveObject(new SessionInfo(
					"" + conf.getUserId(),
					"" + conf.getSiteId(),
					conf.getWebcastId(),
					conf.getNickName()));
			// This must come after the session is stored, because playStream reads the join entity
			// back from SessionState and reports 101 if it is missing.
			client.playStream();
		} else {
			onError(3, "");
		}
	}

	@Override
	public void onError(int code, String errorMsg) {
		client.api.reportError(code, errorMsg);
	}

}
