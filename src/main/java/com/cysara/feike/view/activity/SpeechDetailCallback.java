/*
 * Routes the speech detail reply: null gives a fixed server-error toast, any result code other
 * than 1 gives the server's message, and only code 1 reaches
 * SpeechDetailActivity.showSpeechDetail.
 */
package com.cysara.feike.view.activity;

import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.domain.SpeechDetailsParseBean;

/**
 * Shows the speech's details; a failed answer shows the server's message or a server error.
 */
class SpeechDetailCallback implements ResultCallback<SpeechDetailsParseBean> {
	final SpeechDetailActivity activity;

	SpeechDetailCallback(SpeechDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(SpeechDetailsParseBean result, String json, boolean fromCache) {
		if (result == null) {
			activity.showToast("服务器错误");
		} else if (result.getResultCode() != 1) {
			activity.showToast(result.getMessage());
		} else {
			activity.showSpeechDetail(result);
		}
	}
}
