/*
 * Handler subclass that only keeps its ClassDetailActivity. It overrides no message handling, so
 * it only runs the runnables posted to it.
 */
package com.cysara.feike.view.activity;

import android.os.Handler;

/**
 * The class detail page's handler; it runs the page's delayed tasks (ReenableViewTask).
 */
class ClassDetailHandler extends Handler {

	final ClassDetailActivity activity;

	ClassDetailHandler(ClassDetailActivity activity) {
		this.activity = activity;
	}
}
