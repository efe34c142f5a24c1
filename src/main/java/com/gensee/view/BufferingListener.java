/*
 * Logs the buffering percentage the player reports for GSCastView; it changes no state in the
 * view.
 */
package com.gensee.view;

import android.media.MediaPlayer;

import com.gensee.log.Logger;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final GSCastView view;

	BufferingListener(GSCastView view) {
		this.view = view;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		Logger.debug("GSCastView", "onBufferingUpdate percent = " + percent);
	}
}
