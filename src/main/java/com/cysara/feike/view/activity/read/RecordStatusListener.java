/*
 * Loading callback for read-record requests whose show and dismiss hooks are empty, so submissions
 * run without any visible progress indicator.
 */
package com.cysara.feike.view.activity.read;

import com.app.http.task.callback.LoadingCallback;

class RecordStatusListener implements LoadingCallback {
	
	final ReaderWithControllerActivity activity;
	
	RecordStatusListener(ReaderWithControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShow(String requestUrl) {
		
	}

	@Override
	public void onDismiss() {
		
	}
	
}
