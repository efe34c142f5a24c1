/*
 * Ties the video view's player to its drawing surface. Creation stores the holder and opens the
 * video. A size change records the surface size and may start playback. Destruction hides the
 * controller and releases the player.
 */
package com.cysara.feike.view.custom;

import android.util.Log;
import android.view.SurfaceHolder;

class SurfaceCallback implements SurfaceHolder.Callback {

    final MyVideoView videoView;

    SurfaceCallback(MyVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        Log.d(videoView.tag, "--> surfaceChanged");

        videoView.surfaceWidth = w;
        videoView.surfaceHeight = h;
        boolean isValidState = videoView.mediaPlayer != null && videoView.prepared;
        // Playback starts here only when the player is prepared and the surface has reached the
        // video's size. PreparedListener requested that size through setFixedSize and left the
        // start pending until then.
        boolean hasValidSize = videoView.videoWidth == w && videoView.videoHeight == h;
        if (isValidState && hasValidSize) {
            if (videoView.seekWhenPrepared != 0) {
                videoView.mediaPlayer.seekTo(videoView.seekWhenPrepared);
                videoView.seekWhenPrepared = 0;
            }
            videoView.mediaPlayer.start();
            if (videoView.mediaController != null) {
                videoView.mediaController.show();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(videoView.tag, "--> surfaceChanged");

        // The holder is stored before openVideo is called.
        videoView.surfaceHolder = holder;
        videoView.openVideo();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(videoView.tag, "--> surfaceDestroyed");

        videoView.surfaceHolder = null;
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }
        // After release, the field is set to null so the null check in surfaceChanged skips the
        // freed player.
        if (videoView.mediaPlayer != null) {
            videoView.mediaPlayer.reset();
            videoView.mediaPlayer.release();
            videoView.mediaPlayer = null;
        }
    }
}
