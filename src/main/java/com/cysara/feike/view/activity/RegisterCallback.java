/*
 * Handles the register reply. On code 1 it shows a success toast, saves the returned user and
 * finishes with RESULT_OK so the caller can complete the login. A null result or any other code
 * only shows a toast and leaves the page open.
 */
package com.cysara.feike.view.activity;

import com.app.http.Logger;
import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.LoginParseBean;

class RegisterCallback implements ResultCallback<LoginParseBean> {

	final RegisterActivity activity;

	RegisterCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(LoginParseBean result, String json, boolean isFromCache) {
		try {
			if (result == null) {
				activity.showToast("服务器错误");
			} else if (result.getResultCode() == 1) {
				activity.showToast("注册成功！");
				AppUtils.saveUser(activity, result.getUser());
				activity.setResult(RegisterActivity.RESULT_OK);
				activity.finish();
			} else {
				activity.showToast(result.getMessage());
			}
		} catch (Exception e) {
			Logger.logError(activity.tag, e);
		}
	}
}
