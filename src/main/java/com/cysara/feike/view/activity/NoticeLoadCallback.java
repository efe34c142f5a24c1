/*
 * Routes the notice reply back to NoticeActivity. A null result gives a server-error toast, result
 * code 1 shows the notice, and any other code shows the server's message.
 */
package com.cysara.feike.view.activity;

import com.app.http.Logger;
import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.domain.news.NewsBean;

class NoticeLoadCallback implements ResultCallback<NewsBean> {

	final NoticeActivity activity;

	NoticeLoadCallback(NoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(NewsBean result, String json, boolean isFromCache) {
		try {
			if (result == null) {
				activity.showToast("服务器错误");
			} else if (result.getResultCode() == 1) {
				activity.showNotice(result);
			} else {
				activity.showToast(result.getMessage());
			}
		} catch (Exception e) {
			Logger.logError(activity.tag, e);
		}
	}
}
