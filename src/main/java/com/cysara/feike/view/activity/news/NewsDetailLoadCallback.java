/*
 * Hands the fetched article to NewsDetailActivity.showNews, or toasts a server error on a null
 * reply, whether cached or not; exceptions are only logged.
 */
package com.cysara.feike.view.activity.news;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.cysara.feike.domain.news.NewsBean;

class NewsDetailLoadCallback implements ResultCallback<NewsBean> {

	final NewsDetailActivity parent;

	NewsDetailLoadCallback(NewsDetailActivity parent) {
		this.parent = parent;
	}

	@Override
	public void onResult(NewsBean result, String json, boolean isFromCache) {
		try {
			if (result != null) {
				parent.showNews(result);
			} else {
				parent.showToast("服务器错误");
			}
		} catch (Exception exception) {
			Logger.logError(parent.tag, exception);
		}
	}

}
