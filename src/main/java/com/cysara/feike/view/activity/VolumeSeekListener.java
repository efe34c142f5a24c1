/*
 * Binds a seek bar to the music stream volume. Each progress change sets the volume directly, so
 * the bar's range must match the stream's volume steps.
 */
package com.cysara.feike.view.activity;

import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final VideoPlayActivity activity;

	VolumeSeekListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.delayHideVolumeBar();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Pending what-11 messages on controlHandler are dropped while dragging; on release,
		// delayHideVolumeBar is called again.
		activity.controlHandler.removeMessages(11);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Flags 0 changes the volume without showing the system volume UI.
		activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
	}
}
