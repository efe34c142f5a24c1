/*
 * Runs when a download finishes. It clears the activity's downloading flag and sets the download
 * button to either the downloaded icon or the normal selector.
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.callback.OnFinishListener;

class DownloadStateCallback implements OnFinishListener {
	final VideoPlayActivity activity;

	DownloadStateCallback(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.isDownloading = false;

		// Checks storage by course id and video URL, so a download that did not complete restores
		// the normal button.
		if (AppUtils.isDownloaded(activity, activity.courseId, activity.videoUrl)) {
			activity.downloadButton.setBackgroundResource(R.drawable.icon_play_download_already);
		} else {
			activity.downloadButton.setBackgroundResource(R.drawable.icon_play_download_selector);
		}

	}
}
