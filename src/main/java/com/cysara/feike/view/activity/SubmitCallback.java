/*
 * Result handler shared by form submissions; it holds the owning BaseActivity and the toast text
 * to show on success.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;

import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.domain.BaseParserBean;

/**
 * A form handed in (comment, technical question, questionnaire): on success it shows the given
 * message, returns RESULT_OK and closes the page; otherwise it shows the server's message.
 */
public class SubmitCallback implements ResultCallback<BaseParserBean> {

	private final BaseActivity activity;
	private final String successMessage;

	public SubmitCallback(BaseActivity activity, String successMessage) {
		this.activity = activity;
		this.successMessage = successMessage;
	}

	@Override
	public void onResult(BaseParserBean result, String json, boolean fromCache) {
		// Success needs both a parsed reply and isSuccess. A null reply shows the fixed
		// server-error text, and on any failure the page stays open so the form can be sent again.
		if (result != null && result.isSuccess()) {
			activity.showToast(successMessage);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			activity.showToast(result != null ? result.getMessage() : "服务器错误");
		}
	}
}
