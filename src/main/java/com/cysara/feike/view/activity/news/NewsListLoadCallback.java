/*
 * Writes each news page into NewsListActivity's list. It ends the refresh indicator, sets the page
 * info, merges the page into the adapter, and turns pulling off when the adapter reports no more
 * pages.
 */
package com.cysara.feike.view.activity.news;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cysara.feike.domain.PageInfoParserBean;
import com.cysara.feike.domain.news.NewListParseBean;
import com.cysara.feike.domain.news.NewsBean;

import java.util.List;

class NewsListLoadCallback implements ResultCallback<NewListParseBean> {

	final NewsListActivity parent;

	NewsListLoadCallback(NewsListActivity parent) {
		this.parent = parent;
	}

	@Override
	public void onResult(NewListParseBean result, String json, boolean isFromCache) {
		try {
			parent.listView.onRefreshComplete();
			if (result != null) {
				PageInfoParserBean pageInfo = result.getPageInfo();
				parent.adapter.setPageInfo(pageInfo);
				List<NewsBean> content = result.getContent();
				// Cached pages are added to newsList, while a network page first resets the
				// adapter to newsList; both paths then append this page.
				if (isFromCache) {
					parent.newsList.addAll(content);
				} else {
					parent.adapter.setItems(parent.newsList, false);
				}
				parent.adapter.appendItems(result.getContent());
				if (!parent.adapter.hasMore()) {
					parent.listView
							.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			} else {
				parent.showToast("服务器错误");
			}
		} catch (Exception exception) {
			Logger.logError(parent.tag, exception);
		}
	}

}
