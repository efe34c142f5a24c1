package com.gensee.connect;

import com.gensee.message.AlbResEntity;
import com.gensee.message.JoinResEntity;
import com.gensee.message.LoginResEntity;
import com.gensee.message.SessionInfo;
import com.gensee.state.SessionState;

class JoinCallback implements ResultCallback {
	final HttpStreamClient client;
	private final LoginResEntity conf;
	private final AlbResEntity site;

	JoinCallback(HttpStreamClient client, LoginResEntity conf, AlbResEntity site) {
		this.client = client;
		this.conf = conf;
		this.site = site;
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
			client.scheduleKeepAlive(site, conf, SessionState.getInstance()
					.getJoinResEntity(), null);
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
