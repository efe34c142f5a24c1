/*
 * A successful avatar download redraws the whole ranking list, so getView checks the disk cache
 * again; position, url and bitmap are ignored, and failures do nothing.
 */
package com.cysara.feike.control.adapter;

import com.app.http.task.callback.LoadCallback;

class ChallengeRankImageListener implements LoadCallback {
    final ChallengeRankAdapter adapter;
	
	ChallengeRankImageListener(ChallengeRankAdapter adapter) {
	    this.adapter=adapter;
	}

	@Override
	public void onSuccess(int position, String url, Object result) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(int position, String url) {
		
	}
}
