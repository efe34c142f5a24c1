/*
 * Main-thread handler for VideoPlayActivity's delayed UI work; it dispatches on msg.what and calls
 * back into the activity.
 */
package com.cysara.feike.view.activity;

import android.os.Handler;
import android.os.Message;

/**
 * The player's timers: 10 hides the controls, 11 hides the volume bar, 12 refreshes the progress
 * (and asks again a second later).
 */
class VideoControlHandler extends Handler {
	final VideoPlayActivity activity;

	VideoControlHandler(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			activity.hideControls();
			break;
		case 11:
			activity.hideVolumeBar();
			break;
		case 12:
			activity.updateProgress();
			// Re-posting itself keeps the progress refreshing once a second until the activity
			// removes message 12.
			sendEmptyMessageDelayed(12, 1000);
			break;
		}
	}
}
