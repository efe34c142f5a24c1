/*
 * Gesture listener that toggles the player's title bar on a double tap.
 */
package com.cysara.feike.view.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
	final WebViewPlayerActivity activity;

	DoubleTapListener(WebViewPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true from onDown lets the GestureDetector keep tracking the gesture, so the
		// double tap can be reported.
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		activity.toggleTitleBar();
		return super.onDoubleTap(e);
	}
}
