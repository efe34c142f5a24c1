/*
 * Finishes preparing the video view. It marks the view prepared, enables the controller and
 * records the video size; when that size is known, it fixes the surface holder to it. A pending
 * seek and start run here only if the surface already has that size, and otherwise wait for the
 * surface callback. For zero-size video they run at once. The view's own prepared listener is
 * called last.
 */
package com.cysara.feike.view.custom;

import android.media.MediaPlayer;

import com.app.http.Logger;

class PreparedListener implements MediaPlayer.OnPreparedListener {

    final MyVideoView videoView;

    PreparedListener(MyVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.logInfo(videoView.tag, "MediaPlayer.OnPreparedListener --> onPrepared");
        videoView.prepared = true;

        if (videoView.mediaController != null) {
            videoView.mediaController.setEnabled(true);
        }
        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();
        Logger.logInfo(videoView.tag, "video size: " + videoView.videoWidth + '/'
                + videoView.videoHeight);

        // A zero width or height means no video size is known, so there is nothing to match the
        // surface against and the else branch seeks and starts directly.
        if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
            videoView.getHolder().setFixedSize(videoView.videoWidth, videoView.videoHeight);
            // If the surface does not match yet, the start stays pending.
            // SurfaceCallback.surfaceChanged starts playback once the holder reports the video's
            // size.
            if (videoView.surfaceWidth == videoView.videoWidth
                    && videoView.surfaceHeight == videoView.videoHeight) {
                Logger.logInfo(videoView.tag, "mSeekWhenPrepared = " + videoView.seekWhenPrepared);
                // The pending seek is copied before it is cleared, so the paused branch below can
                // still tell that a seek happened.
                int seekToPosition = videoView.seekWhenPrepared;
                if (videoView.seekWhenPrepared != 0) {
                    videoView.mediaPlayer.seekTo(videoView.seekWhenPrepared);
                    videoView.seekWhenPrepared = 0;
                }
                if (videoView.startWhenPrepared) {
                    videoView.mediaPlayer.start();
                    videoView.startWhenPrepared = false;
                    if (videoView.mediaController != null) {
                        videoView.mediaController.show();
                    }
                } else if (!videoView.isPlaying()
                        && (seekToPosition != 0 || videoView.getCurrentPosition() > 0)) {
                    // When paused after a seek or partway through the video, the controller is
                    // shown with an argument of 0, unlike the plain show() used after starting.
                    if (videoView.mediaController != null) {
                        videoView.mediaController.show(0);
                    }
                }
            }
        } else {
            if (videoView.seekWhenPrepared != 0) {
                videoView.mediaPlayer.seekTo(videoView.seekWhenPrepared);
                videoView.seekWhenPrepared = 0;
            }
            if (videoView.startWhenPrepared) {
                videoView.mediaPlayer.start();
                videoView.startWhenPrepared = false;
            }
        }

        if (videoView.preparedListener != null) {
            videoView.preparedListener.onPrepared(videoView.mediaPlayer);
        }
    }
}
