/*
 * Handles the reply to an adopt request from AnswerDetailActivity. The message is shown first, and
 * on success onChanged then reloads the question. A result with an empty message and a code other
 * than 1 shows nothing and reloads nothing.
 */
package com.cysara.feike.view.activity;

import com.app.http.Logger;
import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;

/**
 * Result code 1 reloads the question with its adopted answer; any answer's message is shown, a
 * null bean shows a generic server error.
 */
class AnswerAdoptCallback implements ResultCallback<BaseParserBean> {
	final AnswerDetailActivity activity;

	AnswerAdoptCallback(AnswerDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(BaseParserBean result, String json, boolean fromCache) {
		try {
			if (result != null && AppUtils.isNotEmpty(result.getMessage())) {
				activity.showToast(result.getMessage());
			} else if (result == null) {
				activity.showToast("服务器错误");
			}
			if (result != null && result.getResultCode() == 1) {
				activity.onChanged();
			}
		} catch (Exception e) {
			// An error while showing the message or reloading is only logged, under the activity's
			// tag.
			Logger.logError(activity.tag, e);
		}
	}
}
