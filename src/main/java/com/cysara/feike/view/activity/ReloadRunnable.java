package com.cysara.feike.view.activity;

/**
 * Only hides the title bar; it reloads nothing.
 */
class ReloadRunnable implements Runnable {
	final WebViewPlayerActivity activity;

	ReloadRunnable(WebViewPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hideTitleBar();
	}
}
