/*
 * Failure callback for read-record requests that does nothing, so a failed submission is dropped
 * and the per-minute resubmission carries on.
 */
package com.cysara.feike.view.activity.read;

import com.app.http.task.callback.FailureCallback;

class RecordFailureListener implements FailureCallback {
	
	final ReaderWithControllerActivity activity;
	
	RecordFailureListener(ReaderWithControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {
		
	}
	
}
