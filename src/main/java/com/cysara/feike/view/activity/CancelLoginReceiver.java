/*
 * Broadcast receiver tied to the screen it closes: onReceive finishes that activity whatever the
 * intent carries.
 */
package com.cysara.feike.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes its screen when the login is cancelled elsewhere.
 */
class CancelLoginReceiver extends BroadcastReceiver {

	final BaseActivity activity;

	CancelLoginReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
