/*
 * Calls smoothScrollTo(0, 0) on the activity's scrollView, so it must run on the UI thread after
 * that view exists.
 */
package com.cysara.feike.view.activity;

/**
 * Animates scrollView back to its top-left corner once the rows are added.
 */
class GuessListPostRunnable implements Runnable {
	final SpeechGuessActivity activity;

	GuessListPostRunnable(SpeechGuessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.smoothScrollTo(0, 0);
	}
}
