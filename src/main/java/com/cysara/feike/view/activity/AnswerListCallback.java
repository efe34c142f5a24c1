/*
 * Receives the question-list reply for AnswerActivity and hands the whole bean to showQuestions.
 * Anything thrown while showing it is caught and logged under the activity's logTag.
 */
package com.cysara.feike.view.activity;

import com.app.http.Logger;
import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.domain.AnswerListParserBean;

/**
 * Shows the categories and questions of the Q&A page; a null bean means a server error.
 */
class AnswerListCallback implements ResultCallback<AnswerListParserBean> {
	final AnswerActivity activity;

	AnswerListCallback(AnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(AnswerListParserBean data, String json, boolean fromCache) {
		try {
			if (data != null) {
				activity.showQuestions(data);
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			// The exception is logged and not rethrown, so a failure inside showQuestions leaves
			// the page as it was.
			Logger.logError(activity.logTag, e);
		}
	}
}
