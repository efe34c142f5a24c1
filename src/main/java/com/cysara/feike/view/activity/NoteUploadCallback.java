/*
 * Shows the server's message once a note request completes, or a server-error toast when no result
 * was parsed. The raw json and the cache flag are not used, and exceptions are logged.
 */
package com.cysara.feike.view.activity;

import com.app.http.Logger;
import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.domain.BaseParserBean;

class NoteUploadCallback implements ResultCallback<BaseParserBean> {
	final VideoPlayActivity activity;

	NoteUploadCallback(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(BaseParserBean result, String json, boolean fromCache) {
		try {

			if (result != null) {
				activity.showToast(result.getMessage());
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.logError(activity.logTag, e);
		}
	}
}
