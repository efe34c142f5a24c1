/*
 * On any successful image load it redraws the whole challenge list, ignoring position, url and
 * bitmap; a failed load leaves rows as they are.
 */
package com.cysara.feike.control.adapter;

import com.app.http.task.callback.LoadCallback;

class ChallengeJoinImageListener implements LoadCallback {
	final ChallengeJoinAdapter adapter;

	ChallengeJoinImageListener(ChallengeJoinAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onSuccess(int position, String url, Object result) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(int position, String url) {

	}
}
