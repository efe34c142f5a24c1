/*
 * When run, decides whether the welcome screen goes straight into the app or shows the pager,
 * which happens once per app version; that choice is recorded in a boolean preference.
 */
package com.cysara.feike.view.activity;

import android.content.Context;
import android.view.View;

import com.cysara.feike.common.AppUtils;

class AdDisplayRunnable implements Runnable {
	final WelcomeActivity activity;

	AdDisplayRunnable(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Context context = activity.getApplicationContext();
		// The key includes the app version, so after a version change the key is new and the pager
		// shows once more.
		String adKey = "ad_displayed_for_version_" + AppUtils.getAppVersion(context);
		if (AppUtils.getBooleanPref(context, adKey, false)) {
			activity.enterApp(activity);
		} else {
			activity.welcomeView0.setVisibility(View.GONE);
			activity.viewPager.setVisibility(View.VISIBLE);
			// Written after the pager is shown, so the next run for this version takes the
			// enterApp branch.
			AppUtils.putBooleanPref(context, adKey, true);
		}
	}
}
