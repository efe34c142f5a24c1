/*
 * Copies the user's current loved status for a challenge into ChallengeDetailActivity.lovedStatus
 * and redraws the loved view. A null reply shows a server-error toast, whether or not it came from
 * cache.
 */
package com.cysara.feike.view.activity;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.cysara.feike.domain.LovedParserBean;

class ChallengeLovedCallback implements ResultCallback<LovedParserBean> {

	final ChallengeDetailActivity activity;

	ChallengeLovedCallback(ChallengeDetailActivity activity) {
		this.activity = activity;
	}

	@Override public void onResult(LovedParserBean data, String json,
			boolean fromCache) {
		try {
			if (data != null) {
				activity.lovedStatus = data.getLoved();
				activity.refreshLovedView();
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.logError(activity.tag, e);
		}
	}
}
