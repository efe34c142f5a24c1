/*
 * Callback shared by the paged search tabs. On each response it stops the pull indicator, stores
 * the page info, shows the total and adds the rows, then turns pull-up on or off. Subclasses only
 * say where a result type keeps its page info and rows.
 */
package com.cysara.feike.view.activity.search;

import android.widget.TextView;

import com.app.http.Logger;
import com.app.http.task.callback.ResultCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysara.feike.R;
import com.cysara.feike.control.adapter.PagedAdapter;
import com.cysara.feike.domain.PageInfoParserBean;
import com.cysara.feike.view.activity.BaseActivity;

import java.util.List;

/**
 * Shows a page of a search tab's results with the number found; each tab's listener tells where
 * its result type keeps the page info and the rows.
 */
abstract class SearchResponseListener<B, T> implements ResultCallback<B> {

	private final BaseActivity activity;
	private final PullToRefreshListView resultList;
	private final PagedAdapter<T> resultAdapter;
	private final TextView descriptionView;
	private final List<T> items;

	SearchResponseListener(BaseActivity activity, PullToRefreshListView resultList, PagedAdapter<T> resultAdapter,
			TextView descriptionView, List<T> items) {
		this.activity = activity;
		this.resultList = resultList;
		this.resultAdapter = resultAdapter;
		this.descriptionView = descriptionView;
		this.items = items;
	}

	abstract PageInfoParserBean pageInfo(B result);

	abstract List<T> content(B result);

	@Override
	public void onResult(B result, String json, boolean fromCache) {
		try {
			// Runs first, so the pull indicator stops even when the result is null.
			resultList.onRefreshComplete();
			if (result != null) {
				PageInfoParserBean pageInfo = pageInfo(result);
				resultAdapter.setPageInfo(pageInfo);
				descriptionView.setText(activity.getString(R.string.search_result_count, pageInfo.getTotal()));
				// Cached rows are added to the shared items list. Otherwise that list is passed to
				// setItems before the new rows are appended.
				if (fromCache) {
					items.addAll(content(result));
				} else {
					resultAdapter.setItems(items, false);
				}
				resultAdapter.appendItems(content(result));
				// Pulling up is on while the server reports more pages.
				resultList.setMode(resultAdapter.hasMore()
						? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			// Any exception, including one from missing page info or content, is logged with the
			// activity's tag.
			Logger.logError(activity.tag, e);
		}
	}
}
