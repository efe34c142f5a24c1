/*
 * Handles one page of task-list results for TakingJobActivity and writes directly into that
 * activity's fields. It ends the pull animation and, on page 1, switches between the empty layout
 * and the list based on the total count. It then hands the page info to the adapter, appends the
 * page's tasks and turns off pulling when no pages remain. Finally it posts message 1 to the
 * activity's handler. A null response shows a toast, and any exception is logged.
 */
package com.cysara.feike.view.activity.takingjob;

import android.view.View;

import com.app.http.Logger;
import com.app.http.task.callback.ResultCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cysara.feike.domain.PageInfoParserBean;
import com.cysara.feike.domain.task.TaskBean;
import com.cysara.feike.domain.task.TaskListBean;

import java.util.List;

class TaskListCallback implements ResultCallback<TaskListBean> {
	final TakingJobActivity activity;

	TaskListCallback(TakingJobActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(TaskListBean response, String rawData, boolean fromCache) {
		try {
			// The pull indicator stops before the null check, so this runs even when the response is null.
			activity.taskListView.onRefreshComplete();
			if (response != null) {
				PageInfoParserBean pageInfo = response.getPageInfo();
				// Only page 1 decides emptiness, so later pages never hide the list; a null
				// pageInfo would throw here and be caught below.
				if (pageInfo.getPageNo() == 1) {
					boolean isEmpty = pageInfo.getTotal() == 0;
					activity.emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
					activity.taskListView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
				}
				activity.taskAdapter.setPageInfo(pageInfo);
				List<TaskBean> data = response.getContent();
				// Cached pages are also collected into activity.tasks; a network page first resets
				// the adapter to that list before the page is appended.
				if (fromCache) {
					activity.tasks.addAll(data);
				} else {
					activity.taskAdapter.setItems(activity.tasks, false);
				}
				activity.taskAdapter.appendItems(response.getContent());
				// Once the server reports no further pages, pulling is turned off.
				if (!activity.taskAdapter.hasMore()) {
					activity.taskListView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				activity.handler.sendEmptyMessage(1);
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.logError(TakingJobActivity.TAG, e);
		}

	}

}
