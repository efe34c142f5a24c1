package com.cysara.feike.view.activity.read;

import com.app.http.callback.listener.RequestStatusListener;

/**
 * Both status callbacks do nothing, and the refresh schedule does not depend on them.
 */
class RecordStatusListener implements RequestStatusListener {
	
	final ReaderWithControllerActivity activity;
	
	RecordStatusListener(ReaderWithControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestStatus(String requestUrl) {
		
	}

	@Override
	public void onRequestComplete() {
		
	}
	
}
