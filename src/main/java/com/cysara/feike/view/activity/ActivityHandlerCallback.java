package com.cysara.feike.view.activity;

import android.os.Handler;

/**
 * The class detail page's handler; it runs the page's delayed tasks (ReenableViewTask).
 */
class ActivityHandlerCallback extends Handler {

	final ClassDetailActivity activity;

	ActivityHandlerCallback(ClassDetailActivity activity) {
		this.activity = activity;
	}
}
