/*
 * Holds a reference to a WebViewPlayerActivity, set at construction and never reassigned.
 */
package com.cysara.feike.view.activity;

class ActivityHolder {
	final WebViewPlayerActivity activity;

	ActivityHolder(WebViewPlayerActivity activity) {
		this.activity = activity;
	}
}
