/*
 * Turns the details reply into the screen. A question goes to bindDetail; without one, the
 * server's message or a generic error text is shown as a toast.
 */
package com.cysara.feike.view.activity;

import com.app.http.Logger;
import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.AnswerDetailParserBean;

/**
 * Shows the question and its answers; otherwise the server message, or a generic error.
 */
class AnswerDetailCallback implements ResultCallback<AnswerDetailParserBean> {
	final AnswerDetailActivity activity;

	AnswerDetailCallback(AnswerDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(AnswerDetailParserBean data, String json, boolean fromCache) {
		try {
			// A reply that has both a question and a message shows only the question.
			if (data != null && data.getQuestion() != null) {
				activity.bindDetail(data.getQuestion());
			} else if (data != null && AppUtils.isNotEmpty(data.getMessage())) {
				activity.showToast(data.getMessage());
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.logError(activity.tag, e);
		}
	}
}
