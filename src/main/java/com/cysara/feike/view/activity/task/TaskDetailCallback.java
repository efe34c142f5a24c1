/*
 * Fills TaskDetailActivity from a TaskBean: content, minimum level, time limit, score badge,
 * status description and name, and finished-user count. It also sets an action button whose
 * visibility and label depend on the task. The bean is stored in activity.task, where
 * TaskAcceptCallback later marks it accepted. A null response shows a toast, and exceptions are
 * logged under the activity's tag.
 */
package com.cysara.feike.view.activity.task;

import android.content.Context;
import android.view.View;

import com.app.http.Logger;
import com.cysara.feike.R;
import com.cysara.feike.control.adapter.TaskStatusHelper;
import com.cysara.feike.domain.task.TaskBean;
import com.app.http.task.callback.ResultCallback;

class TaskDetailCallback implements ResultCallback<TaskBean> {

    final TaskDetailActivity activity;

    private final Context context;

    TaskDetailCallback(TaskDetailActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onResult(TaskBean data, String json, boolean cache) {
        try {
            if (data != null) {
                activity.task = data;
                activity.content.setText(data.getContent());
                activity.level.setText(context.getString(R.string.task_list_level, data.getMiniLevel()));
                activity.timeLimit.setText(data.getTimeLimit() + "小时");
                activity.score.setText(context.getString(R.string.task_list_score, data.getCompetencyScore()));
                activity.score.setBackgroundResource(data.getScoreBackgroudResId());
                // Each status array is read only for an index inside its own bounds; an
                // out-of-range status leaves the previous texts but is still passed to
                // applyStatus.
                int status = data.getUserTaskStatus();
                if (status >= 0 && status < activity.statusDescriptions.length) {
                    activity.description.setText(activity.statusDescriptions[data.getUserTaskStatus()]);
                }
                if (status >= 0 && status < activity.statusNames.length) {
                    activity.state.setText(activity.statusNames[data.getUserTaskStatus()]);
                }
                TaskStatusHelper.applyStatus(context, activity.state, status);
                // Status 0 labels the button for accepting the task, and any other status labels
                // it for doing the task, which is the same text TaskAcceptCallback sets after a
                // successful accept.
                if (data.isMyTaskEditable()) {
                    activity.actionButton.setVisibility(View.VISIBLE);
                    activity.actionButton.setText(data.getUserTaskStatus() == 0 ? "接任务" : "做任务");
                } else {
                    activity.actionButton.setVisibility(View.GONE);
                }
                activity.finishedCount.setText(activity.getString(R.string.task_finished_person_count, data.getFinishedUsersCount()));
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.logError(activity.tag, e);
        }
    }

}
