/*
 * Handles the reply to the sex change sent by UserSexUpdateActivity. The local account is updated
 * only after the server confirms with code 1.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.AccountParserBean;
import com.cysara.feike.domain.BaseParserBean;

/**
 * On result code 1 the stored account gets the new sex (AccountActivity reads it back from there)
 * and the page returns RESULT_OK with "message". Otherwise the message is shown.
 */
class SexUpdateListener implements ResultCallback<BaseParserBean> {

	final UserSexUpdateActivity activity;

	SexUpdateListener(UserSexUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(BaseParserBean result, String json, boolean fromCache) {
		if (result == null) {
			activity.showToast("服务器错误");
			return;
		}
		if (result.getResultCode() != 1) {
			activity.showToast(result.getMessage());
			return;
		}
		AccountParserBean account = AppUtils.getAccount(activity);
		// The new value is read from the radio button when the reply arrives, not from the
		// request: a checked man radio gives 0, anything else gives 1.
		account.setSex(activity.manRadio.isChecked() ? 0 : 1);
		// The account read just above is saved back whole, so only the sex differs from what was
		// stored.
		AppUtils.saveUser(activity, account);
		// The server's message travels back to the caller in the result intent under "message".
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("message", result.getMessage()));
		activity.finish();
	}
}
