/*
 * Logs player errors and clears the view's playing flag.
 */
package com.gensee.view;

import android.media.MediaPlayer;

import com.gensee.log.Logger;

class ErrorListener implements MediaPlayer.OnErrorListener {
	final GSCastView view;

	ErrorListener(GSCastView view) {
		this.view = view;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.error("GSCastView", "onError what = " + what + " extra = " + extra);
		view.playing = false;
		// Returning true marks the error as handled, so MediaPlayer does not go on to call the
		// completion listener.
		return true;
	}
}
