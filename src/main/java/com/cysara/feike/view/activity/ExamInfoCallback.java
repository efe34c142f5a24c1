/*
 * Stores the exam info on ClassDetailActivity only when the result code is 1; any other reply, or
 * none, leaves the earlier examInfo, which may still be null.
 */
package com.cysara.feike.view.activity;

import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.domain.ExamInfoParserBean;

/**
 * Keeps the user's exam info for the class, which startExam checks.
 */
class ExamInfoCallback implements ResultCallback<ExamInfoParserBean> {

	final ClassDetailActivity activity;

	ExamInfoCallback(ClassDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(ExamInfoParserBean result, String json, boolean fromCache) {
		if (result != null && result.getResultCode() == 1) {
			activity.examInfo = result;
		}
	}
}
