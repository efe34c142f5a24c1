/*
 * Wraps activity.hideTitleBar() in a Runnable so the call can be posted or scheduled to run later.
 */
package com.cysara.feike.view.activity;

/**
 * Hides the player's title bar.
 */
class HideTitleBarRunnable implements Runnable {
	final WebViewPlayerActivity activity;

	HideTitleBarRunnable(WebViewPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hideTitleBar();
	}
}
