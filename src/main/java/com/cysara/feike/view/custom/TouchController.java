/*
 * Touch contract: dispatch events, toggle scrolling, and reset.
 */
package com.cysara.feike.view.custom;

import android.view.MotionEvent;

public interface TouchController {

	public boolean dispatchTouch(MotionEvent e);

	public void setScrollEnabled(boolean enabled);

	public void reset();
}
