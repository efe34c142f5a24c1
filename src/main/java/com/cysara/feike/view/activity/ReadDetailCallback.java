/*
 * Routes the details reply to ReadDetailActivity. A null result shows the server-error toast, a
 * code other than 1 shows the server's message, and only code 1 reaches showReadDetail, which is
 * what enables the page's buttons.
 */
package com.cysara.feike.view.activity;

import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.domain.ReadDetailParserBean;

/**
 * Shows the read's details; a failed answer shows the server's message or a server error.
 */
class ReadDetailCallback implements ResultCallback<ReadDetailParserBean> {
	final ReadDetailActivity activity;

	ReadDetailCallback(ReadDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(ReadDetailParserBean result, String json, boolean fromCache) {
		if (result == null) {
			activity.showToast("服务器错误");
		} else if (result.getResultCode() != 1) {
			activity.showToast(result.getMessage());
		} else {
			activity.showReadDetail(result);
		}
	}
}
