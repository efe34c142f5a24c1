package com.cysara.feike.control.adapter;

import com.app.ui.activity.LoadCallback;

/**
 * After a download completes, redraws the list so getView picks the image up from the disk cache.
 */
class ChallengeJoinImageListener implements LoadCallback {
	final ChallengeJoinAdapter adapter;

	ChallengeJoinImageListener(ChallengeJoinAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoaded(int position, String url, Object result) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadFailed(int position, String url) {

	}
}
