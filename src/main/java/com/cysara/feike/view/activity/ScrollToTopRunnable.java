/*
 * When run, smoothly scrolls the activity's scroll view back to the top.
 */
package com.cysara.feike.view.activity;

class ScrollToTopRunnable implements Runnable {
	final YouMayLikeActivity activity;

	ScrollToTopRunnable(YouMayLikeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.smoothScrollTo(0, 0);
	}
}
