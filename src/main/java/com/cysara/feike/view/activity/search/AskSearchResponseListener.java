package com.cysara.feike.view.activity.search;

import com.app.http.Logger;
import com.app.http.task.callback.ResultCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cysara.feike.R;
import com.cysara.feike.domain.PageInfoParserBean;
import com.cysara.feike.domain.AnswerListParserBean;

/**
 * Shows a page of question search results with the number found.
 */
class AskSearchResponseListener implements ResultCallback<AnswerListParserBean> {

	final SearchAskActivity activity;

	AskSearchResponseListener(SearchAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(AnswerListParserBean result, String json, boolean fromCache) {
		try {
			activity.resultList.onRefreshComplete();
			if (result != null) {
				PageInfoParserBean pageInfo = result.getPageInfo();
				activity.resultAdapter.setPageInfo(pageInfo);
				activity.descriptionView.setText(activity.getString(R.string.search_result_count, pageInfo.getTotal()));
				if (fromCache) {
					activity.answers.addAll(result.getContent());
				} else {
					activity.resultAdapter.setItems(activity.answers, false);
				}
				activity.resultAdapter.appendItems(result.getContent());
				// Pulling up is on while the server reports more pages.
				activity.resultList.setMode(activity.resultAdapter.hasMore()
						? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.logError(activity.tag, e);
		}
	}
}
