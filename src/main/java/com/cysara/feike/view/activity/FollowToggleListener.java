/*
 * Updates the follow state locally instead of reading it back from the server. A result code of 1
 * inverts isFollowed, so true becomes false after an unfollow succeeds; a null reply shows 服务器错误
 * and changes nothing.
 */
package com.cysara.feike.view.activity;

import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.domain.BaseParserBean;

/**
 * On result code 1 the follow state flips; the server's message is shown either way.
 */
class FollowToggleListener implements ResultCallback<BaseParserBean> {

	final UserInfoActivity activity;

	FollowToggleListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(BaseParserBean result, String json, boolean fromCache) {
		if (result == null) {
			activity.showToast("服务器错误");
			return;
		}
		if (result.getResultCode() == 1) {
			activity.isFollowed = !activity.isFollowed;
		}
		activity.showToast(result.getMessage());
	}
}
