package com.cysara.feike.view.activity.search;

import com.app.http.Logger;
import com.app.http.task.callback.ResultCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cysara.feike.R;
import com.cysara.feike.domain.PageInfoParserBean;
import com.cysara.feike.domain.ReadParserBean;

/**
 * Shows a page of read search results with the number found.
 */
class ReadSearchResponseListener implements ResultCallback<ReadParserBean> {

	final SearchReadActivity activity;

	ReadSearchResponseListener(SearchReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(ReadParserBean result, String json, boolean fromCache) {
		try {
			activity.resultList.onRefreshComplete();
			if (result != null) {
				PageInfoParserBean pageInfo = result.getPageInfo();
				activity.resultAdapter.setPageInfo(pageInfo);
				activity.descriptionView.setText(activity.getString(R.string.search_result_count, pageInfo.getTotal()));
				if (fromCache) {
					activity.reads.addAll(result.getContent());
				} else {
					activity.resultAdapter.setItems(activity.reads, false);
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
