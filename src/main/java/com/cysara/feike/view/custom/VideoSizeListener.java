/*
 * On a video size change, stores the player's size on the video view and centres the view
 * horizontally with side margins computed from the screen. It then notifies the view's size change
 * listener and fixes the surface holder to the size once it is known.
 */
package com.cysara.feike.view.custom;

import android.media.MediaPlayer;
import android.widget.RelativeLayout;

import com.cysara.feike.common.AppUtils;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

    final MyVideoView videoView;

    VideoSizeListener(MyVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();

        // height is 0 while the video size is not known
        if (height != 0) {
            // The margin is half the screen width left over after scaling the video to the screen
            // height minus the status bar. For example, a 1920 by 1080 screen with a 60 status bar
            // and 640 by 480 video gives (1920 - 1020 * 640 / 480) / 2 = 280.
            int left = (AppUtils.getScreenWidth(videoView.context) - (AppUtils.getScreenHeight(videoView.context)
                    - AppUtils.getStatusBarHeight(videoView.context))
                    * width / height) / 2;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(left, 0, left, 0);
            videoView.setLayoutParams(params);
        }

        if (videoView.sizeChangeListener != null) {
            videoView.sizeChangeListener.onSizeChanged();
        }

        // Zero dimensions mean the size is not known yet, so the holder is left unfixed.
        if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
            videoView.getHolder().setFixedSize(videoView.videoWidth, videoView.videoHeight);
        }
    }
}
