/*
 * Logs each reported video size and sizes the view's surface buffer to match.
 */
package com.gensee.view;

import android.media.MediaPlayer;

import com.gensee.log.Logger;

/**
 * 视频尺寸变化时按视频尺寸设置Surface
 */
class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	final GSCastView view;

	VideoSizeListener(GSCastView view) {
		this.view = view;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		Logger.debug("GSCastView", "onVideoSizeChanged " + width + "x" + height);
		// MediaPlayer reports 0×0 when the size is unknown or there is no video track, so those
		// reports are skipped.
		if (width > 0 && height > 0) {
			view.getHolder().setFixedSize(width, height);
		}
	}
}
