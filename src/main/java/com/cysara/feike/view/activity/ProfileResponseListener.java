/*
 * Handles the profile reply for UserInfoActivity. A result that carries a user is stored in the
 * activity's userInfo field first, and only then is bindUserInfo called.
 */
package com.cysara.feike.view.activity;

import com.app.http.Logger;
import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.domain.UserInfoParserBean;

/**
 * Keeps the loaded profile in userInfo and binds it; a failure shows the server's message.
 */
class ProfileResponseListener implements ResultCallback<UserInfoParserBean> {

	final UserInfoActivity activity;

	ProfileResponseListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(UserInfoParserBean result, String json, boolean fromCache) {
		try {
			if (result != null && result.getUser() != null) {
				activity.userInfo = result;
				activity.bindUserInfo();
			} else {
				// A null result and a result with a null message both fall back to the
				// server-error text, so showToast always receives a string.
				activity.showToast(result != null && result.getMessage() != null ? result.getMessage() : "服务器错误");
			}
		} catch (Exception e) {
			// Errors thrown while binding are logged under UserInfoActivity.TAG and are not
			// rethrown.
			Logger.logError(UserInfoActivity.TAG, e);
		}
	}
}
