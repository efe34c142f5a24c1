/*
 * Handles player errors for the video view. It logs both codes, hides the controller if one is
 * set, and passes the view's player and the codes to the view's own error listener.
 */
package com.cysara.feike.view.custom;

import android.media.MediaPlayer;

import com.app.http.Logger;

class ErrorListener implements MediaPlayer.OnErrorListener {

    final MyVideoView videoView;

    ErrorListener(MyVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
        Logger.logError(videoView.tag, "Error: " + framework_err + "," + impl_err);
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }

        if (videoView.errorListener != null) {
            if (videoView.errorListener.onError(videoView.mediaPlayer, framework_err, impl_err)) {

            }
        }
        // Returning true marks the error as handled, so the player does not go on to call its
        // completion listener.
        return true;
    }
}
