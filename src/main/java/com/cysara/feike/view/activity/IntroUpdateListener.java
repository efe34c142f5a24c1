/*
 * Handles the reply to an introduction update. The saved text is read from introEdit when the
 * reply arrives, not when the request was sent. The account is saved before the result is set and
 * the page finishes, so the stored account already holds the text when the caller gets RESULT_OK.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.AccountParserBean;
import com.cysara.feike.domain.BaseParserBean;

/**
 * On result code 1 the stored account gets the new introduction, and the page returns RESULT_OK
 * with "message" and "introduction" (read by AccountActivity). Otherwise the message is shown as
 * a tip.
 */
class IntroUpdateListener implements ResultCallback<BaseParserBean> {

	final UserIntroductionUpdateActivity activity;

	IntroUpdateListener(UserIntroductionUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(BaseParserBean result, String json, boolean fromCache) {
		if (result == null) {
			activity.showTip("服务器错误");
			return;
		}
		// Any code other than 1 keeps the page open so the user can edit the text and send again.
		if (result.getResultCode() != 1) {
			activity.showTip(result.getMessage());
			return;
		}
		String introduction = activity.introEdit.getText().toString();
		AccountParserBean account = AppUtils.getAccount(activity);
		account.setIntroduction(introduction);
		AppUtils.saveUser(activity, account);
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("message", result.getMessage())
				.putExtra("introduction", introduction));
		activity.finish();
	}
}
