package com.cysara.feike.view.activity;

import com.app.core.net.callback.ProgressListener;

/**
 * Routes the data store's loading events to this activity's progress dialog.
 */
class ProgressCallback implements ProgressListener{

	final BaseActivity activity;
	ProgressCallback(BaseActivity activity) {
		this.activity = activity;
	}

	@Override public void showLoading(String msg) {
		activity.showProgressDialog(msg);
	}

	@Override public void dismissLoading() {
		activity.dismissDialog();
	}
}
