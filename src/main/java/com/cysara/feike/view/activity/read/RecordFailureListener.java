package com.cysara.feike.view.activity.read;

import com.app.http.callback.listener.RequestFailureListener;

/**
 * Failures are ignored. The next scheduled refresh sends the record again.
 */
class RecordFailureListener implements RequestFailureListener {
	
	final ReaderWithControllerActivity activity;
	
	RecordFailureListener(ReaderWithControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestFailure() {
		
	}
	
}
