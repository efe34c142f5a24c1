/*
 * When playback ends, logs the event and clears GSCastView's playing flag so the view no longer
 * counts as playing.
 */
package com.gensee.view;

import android.media.MediaPlayer;

import com.gensee.log.Logger;

class CompletionListener implements MediaPlayer.OnCompletionListener {
	final GSCastView view;

	CompletionListener(GSCastView view) {
		this.view = view;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Logger.info("GSCastView", "onCompletion");
		view.playing = false;
	}
}
