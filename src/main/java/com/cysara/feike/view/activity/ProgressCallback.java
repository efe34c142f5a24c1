/*
 * Connects the data store's loading events to BaseActivity. onShow calls showProgressDialog with
 * the message, and onDismiss calls dismissDialog.
 */
package com.cysara.feike.view.activity;

import com.app.http.task.callback.LoadingCallback;

class ProgressCallback implements LoadingCallback{

	final BaseActivity activity;
	ProgressCallback(BaseActivity activity) {
		this.activity = activity;
	}

	@Override public void onShow(String msg) {
		activity.showProgressDialog(msg);
	}

	@Override public void onDismiss() {
		activity.dismissDialog();
	}
}
