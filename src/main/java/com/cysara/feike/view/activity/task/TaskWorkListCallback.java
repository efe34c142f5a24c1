/*
 * Handles each page of task works shown under TaskDetailActivity. It stops the refresh indicator,
 * passes paging info to workAdapter and appends the page's works. It disables pull-up loading when
 * no pages remain and hides the list while the adapter is empty. A null response shows a toast,
 * and exceptions are logged under the activity's tag.
 */
package com.cysara.feike.view.activity.task;

import android.view.View;

import com.app.http.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cysara.feike.domain.PageInfoParserBean;
import com.cysara.feike.domain.task.TaskWorkBean;
import com.cysara.feike.domain.task.TaskWorkListBean;
import com.app.http.task.callback.ResultCallback;

import java.util.List;

class TaskWorkListCallback implements ResultCallback<TaskWorkListBean> {

    final TaskDetailActivity activity;

    TaskWorkListCallback(TaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(TaskWorkListBean data, String json, boolean cache) {
        try {
            activity.workList.onRefreshComplete();
            if (data != null) {
                PageInfoParserBean pageInfoParserBean = data.getPageInfo();
                activity.workAdapter.setPageInfo(pageInfoParserBean);
                List<TaskWorkBean> items = data.getTaskWorksList();
                // Cached pages are added to activity.workItems; fresh ones pass that list to
                // setItems before the page is appended.
                if (cache) {
                    activity.workItems.addAll(items);
                } else {
                    activity.workAdapter.setItems(activity.workItems, false);
                }
                activity.workAdapter.appendItems(items);

                if (!activity.workAdapter.hasMore()) {
                    activity.workList.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                // Runs after appending, so the count includes this page, and an empty first page
                // hides the list entirely.
                activity.workList.setVisibility(activity.workAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.logError(activity.tag, e);
        }
    }

}
