/*
 * Handles messages on the handler's looper: message code 2, posted by the reader activity's
 * refresh scheduling, resubmits a read record for the intent's KEY_ID, and any other code is
 * ignored.
 */
package com.cysara.feike.view.activity.read;

import android.os.Handler;
import android.os.Message;

class ReaderHandler extends Handler {
	
	final ReaderWithControllerActivity activity;
	
	ReaderHandler(ReaderWithControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 2:
			activity.submitReadRecord(activity.getIntent().getStringExtra("KEY_ID"));
			break;
		}
	}
	
}
