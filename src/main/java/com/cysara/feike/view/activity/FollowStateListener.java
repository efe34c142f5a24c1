/*
 * Only the isFollowed field changes here; nothing is redrawn, and a null reply leaves the field
 * untouched.
 */
package com.cysara.feike.view.activity;

import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.domain.FollowedParserBean;

/**
 * Stores whether the logged-in user follows the shown user; a failure leaves isFollowed as it was.
 */
class FollowStateListener implements ResultCallback<FollowedParserBean> {

	final UserInfoActivity activity;

	FollowStateListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(FollowedParserBean result, String json, boolean fromCache) {
		if (result != null) {
			activity.isFollowed = result.isFollowed();
		}
	}
}
