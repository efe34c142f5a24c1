/*
 * Timer task that scheduleKeepAlive fires every 5 seconds. It carries the entities fixed at
 * scheduling time and sends one keep-alive per run.
 */
package com.gensee.connect;

import com.gensee.message.AlbResEntity;
import com.gensee.message.JoinResEntity;
import com.gensee.message.LoginResEntity;

import java.util.TimerTask;

class KeepAliveTask extends TimerTask {
	final HttpStreamClient client;
	private final AlbResEntity site;
	private final LoginResEntity conf;
	private final JoinResEntity session;

	KeepAliveTask(HttpStreamClient client, AlbResEntity site,
			LoginResEntity conf, JoinResEntity session) {
		super();
		this.client = client;
		this.site = site;
		this.conf = conf;
		this.session = session;
	}

	@Override
	public void run() {
		// A non-zero return means an entity was null. The timer is stopped before 101 is reported,
		// so this task never runs again.
		if (client.sendKeepAlive(site, conf, session) != 0) {
			client.stopTimer();
			client.api.reportCode(101);
		}
	}
}
