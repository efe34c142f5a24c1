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
	private void connectSession(Context context, String domain, String siteKey,
			String userName, String netChar, SessionType sessionType) {

		if (null == connector) {
			connector = new HttpStreamClient(context,true);
		}
		connector.start(domain, siteKey, userName, netChar, sessionType);
	}

	// 登录
	public void startLogin(Context context,String domain, String siteKey,
			String userName, String netChar, SessionType sessionType) {
	
		connectSession(context,domain, siteKey, userName, netChar, sessionType);
	}

}
