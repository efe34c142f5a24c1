package com.cysara.feike.control.adapter;

import com.app.ui.activity.LoadCallback;

/**
 * After a download completes, redraws the list so the medal icon is read from the disk cache.
 */
class ChallengeMedalImageListener implements LoadCallback {
	final ChallengeMedalAdapter adapter;

	ChallengeMedalImageListener(ChallengeMedalAdapter adapter) {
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
