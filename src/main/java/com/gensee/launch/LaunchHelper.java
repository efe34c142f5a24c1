/*
 * Starts a session login by handing the domain, room number, user name, watchword and session type
 * to one HttpStreamClient, which is created on first use and reused for every later call.
 */
package com.gensee.launch;

import android.content.Context;

import com.gensee.connect.HttpStreamClient;
import com.gensee.state.SessionType;

public class LaunchHelper {

	// 连接输出
	private HttpStreamClient connector;
	

	
	/**
	 * 连接
	 */
	private void connectSession(Context context, String domain, String roomNumber,
			String userName, String watchword, SessionType sessionType) {

		if (null == connector) {
			connector = new HttpStreamClient(context,true);
		}
		connector.start(domain, roomNumber, userName, watchword, sessionType);
	}

	// 登录
	public void startLogin(Context context,String domain, String roomNumber,
			String userName, String watchword, SessionType sessionType) {
	
		connectSession(context,domain, roomNumber, userName, watchword, sessionType);
	}

}
