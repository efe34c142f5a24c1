/*
 * Connects the seek bar to video playback. While the bar is dragged, playback pauses, the controls
 * stay visible and the time label follows the bar; on release the video seeks and plays. position
 * carries the last converted time in milliseconds from onProgressChanged to onStopTrackingTouch.
 */
package com.cysara.feike.view.activity;

import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.cysara.feike.common.AppUtils;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
	final VideoPlayActivity activity;
	private int position;

	ProgressSeekListener(VideoPlayActivity activity) {
		this.activity = activity;
		this.position = 0;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		position = activity.progressToPosition(progress);
		Log.d("qazwsx", "CurPosition = " + activity.videoView.getCurrentPosition());
		Log.d("qazwsx", "newposition = " + position);
		// For example, 125000 ms is formatted as 125 seconds.
		if (activity.currentTimeText != null) {
			activity.currentTimeText.setText(AppUtils.formatDuration(position / 1000));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		activity.optionPanel.setVisibility(View.GONE);
		// Cancelling the pending hide keeps the controls on screen for the whole drag.
		activity.cancelHideControls();
		activity.isSeeking = true;
		if (activity.videoView.isPlaying()) {
			activity.pausePlayback();
		}

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.delayHideControls();
		activity.isSeeking = false;
		// Seeks to the value from the last progress change, which is 0 if the bar never moved.
		activity.videoView.seekTo(position);
		Log.d(activity.logTag, "newposition = " + position);
		// Playback resumes on release even if it was paused before the drag began.
		if (!activity.videoView.isPlaying())
			activity.startPlay(false);

	}
}
