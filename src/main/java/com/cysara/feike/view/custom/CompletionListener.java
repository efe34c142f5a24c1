/*
 * When playback ends, hides the video view's controller if one is set. It then passes the view's
 * own player to the completion listener registered on the view.
 */
package com.cysara.feike.view.custom;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {

    final MyVideoView videoView;

    CompletionListener(MyVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }
        if (videoView.completionListener != null) {
            videoView.completionListener.onCompletion(videoView.mediaPlayer);
        }
    }

}
