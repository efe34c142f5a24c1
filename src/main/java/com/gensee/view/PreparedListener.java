/*
 * Starts the player as soon as preparation completes, with no further check, and marks the view as
 * playing.
 */
package com.gensee.view;

import android.media.MediaPlayer;

import com.gensee.log.Logger;

/**
 * 准备完成后开始播放
 */
class PreparedListener implements MediaPlayer.OnPreparedListener {
	final GSCastView view;

	PreparedListener(GSCastView view) {
		this.view = view;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Logger.info("GSCastView", "onPrepared");
		mp.start();
		view.playing = true;
	}
}
