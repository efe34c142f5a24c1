/*
 * Copies the media player's buffering percentage into the video view's bufferPercent field on
 * every update.
 */
package com.cysara.feike.view.custom;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    final MyVideoView videoView;

    BufferingListener(MyVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        videoView.bufferPercent = percent;
    }
}
