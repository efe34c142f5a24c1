/*
 * Consumes every touch on its view, hiding the option panel and restarting the delayed hiding of
 * the controls; these are the same steps as ControlsHideTouchListener.
 */
package com.cysara.feike.view.activity;

import android.view.MotionEvent;
import android.view.View;

class ToolbarHideTouchListener implements View.OnTouchListener {
	final VideoPlayActivity activity;

	ToolbarHideTouchListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.optionPanel.setVisibility(View.GONE);
		activity.delayHideControls();
		return true;
	}
}
