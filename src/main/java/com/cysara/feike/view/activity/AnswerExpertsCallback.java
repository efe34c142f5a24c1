/*
 * Receives the experts reply for AnswerActivity and passes its list to showExperts. Anything
 * thrown while showing it is caught and logged under the activity's logTag.
 */
package com.cysara.feike.view.activity;

import com.app.http.Logger;
import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.domain.ExpertsParserBean;

/**
 * Shows the experts of the Q&A page; a null bean means a server error.
 */
class AnswerExpertsCallback implements ResultCallback<ExpertsParserBean> {
	final AnswerActivity activity;

	AnswerExpertsCallback(AnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(ExpertsParserBean data, String json, boolean fromCache) {
		try {
			if (data != null) {
				activity.showExperts(data.getExperts());
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			// The exception is logged and not rethrown, so a failure inside showExperts leaves the
			// page as it was.
			Logger.logError(activity.logTag, e);
		}
	}
}
