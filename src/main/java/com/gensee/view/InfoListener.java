/*
 * Logs the player's info events; returning false reports them as unhandled, and nothing in the
 * view changes.
 */
package com.gensee.view;

import android.media.MediaPlayer;

import com.gensee.log.Logger;

class InfoListener implements MediaPlayer.OnInfoListener {
	final GSCastView view;

	InfoListener(GSCastView view) {
		this.view = view;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Logger.debug("GSCastView", "onInfo what = " + what + " extra = " + extra);
		return false;
	}
}
