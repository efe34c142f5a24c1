/*
 * Routes the live-login broadcasts to its CastActivity by action. A join starts playback; a
 * refusal or an error closes the page with a toast that shows the "data" extra as its code; a
 * cancelled login just finishes.
 */
package com.cysara.feike.view.activity.gensee;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 直播登录结果：入会成功、服务器拒绝（原因码）或连接错误（错误码）；登录取消时关闭页面。
 */
class CastReceiver extends BroadcastReceiver {

	final CastActivity activity;

	CastReceiver(CastActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("gsreceiveres".equals(action)) {
			activity.onJoined();
		} else if ("gsfailureres".equals(action)) {
			// The code is added inside the brackets; a refusal with code 3, for example, ends the
			// toast with "（3）".
			activity.onFailed("进入直播失败，请检查房间号和口令（" + intent.getSerializableExtra("data") + "）");
		} else if ("gserrorres".equals(action)) {
			activity.onFailed("直播连接出错（" + intent.getSerializableExtra("data") + "）");
		} else if ("com.cysara.feike.view.activity.main.cancellogin".equals(action)) {
			activity.finish();
		}
	}
}
