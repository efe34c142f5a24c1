/*
 * Runnable that enables the view given at construction again each time it runs.
 */
package com.cysara.feike.view.activity;

import android.view.View;

/**
 * Enables a view again that was disabled against repeated taps.
 */
class ReenableViewTask implements Runnable {

	final ClassDetailActivity activity;
	private final View view;

	ReenableViewTask(ClassDetailActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		view.setEnabled(true);
	}
}
