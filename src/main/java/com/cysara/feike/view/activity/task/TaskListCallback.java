/*
 * Handles each page of tasks for TaskListFragment. It stops the refresh indicator, stores the
 * response as taskList, shows the user's level and competency score, gives paging info to the
 * adapter and appends the page's tasks. Once the adapter has no more pages, it disables pull-up
 * loading. A null response shows a toast, and exceptions are logged under TaskListFragment.TAG.
 */
package com.cysara.feike.view.activity.task;

import android.widget.Toast;

import com.app.http.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cysara.feike.R;
import com.cysara.feike.domain.PageInfoParserBean;
import com.cysara.feike.domain.task.TaskBean;
import com.cysara.feike.domain.task.TaskListBean;
import com.app.http.task.callback.ResultCallback;

import java.util.List;

class TaskListCallback implements ResultCallback<TaskListBean> {

    final TaskListFragment fragment;

    TaskListCallback(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(TaskListBean data, String json, boolean cache) {
        try {
            fragment.listView.onRefreshComplete();
            if (data != null) {
                // taskList must be set here because TaskListFragment.onItemClick compares the
                // user's level stored in it against each tapped task.
                fragment.taskList = data;
                fragment.myLevelView.setText(fragment.getString(R.string.task_my_level, fragment.taskList.getMyLevel()));
                fragment.subScoreView.setText(fragment.getString(R.string.task_sub_competency_score, fragment.taskList.getMyCompetencyScore()));
                PageInfoParserBean pageInfoParserBean = data.getPageInfo();
                fragment.adapter.setPageInfo(pageInfoParserBean);
                List<TaskBean> items = data.getContent();
                // Cached pages are copied into the fragment's tasks list; fresh ones pass that
                // list to setItems before the page's content is appended.
                if (cache) {
                    fragment.tasks.addAll(items);
                } else {
                    fragment.adapter.setItems(fragment.tasks, false);
                }
                fragment.adapter.appendItems(data.getContent());

                if (!fragment.adapter.hasMore()) {
                    fragment.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            } else {
                Toast.makeText(fragment.getActivity(), "服务器错误", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Logger.logError(TaskListFragment.TAG, ex);
        }
    }

}
