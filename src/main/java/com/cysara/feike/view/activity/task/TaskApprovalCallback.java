/*
 * Fills TaskApprovalActivity with one task submission under review: the task's content, minimum
 * level, time limit and score badge, the work's text, the status name and styling, and the work
 * user's nickname and head image. The response is kept in activity.checkInfo. A null response
 * shows a toast, and any exception, including one from a null task, work or user inside the
 * response, is logged under the activity's tag.
 */
package com.cysara.feike.view.activity.task;

import android.content.Context;

import com.app.http.Logger;
import com.lantemex.lib.core.request.ImageRequest;
import com.cysara.feike.R;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.control.adapter.TaskStatusHelper;
import com.cysara.feike.domain.UserParserBean;
import com.cysara.feike.domain.task.TaskBean;
import com.cysara.feike.domain.task.TaskCheckBean;
import com.cysara.feike.domain.task.TaskWorkBean;
import com.app.http.task.callback.ResultCallback;

class TaskApprovalCallback implements ResultCallback<TaskCheckBean> {

    final TaskApprovalActivity activity;

    private final Context context;

    TaskApprovalCallback(TaskApprovalActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onResult(TaskCheckBean data, String json, boolean cache) {
        try {
            if (data != null) {
                activity.checkInfo = data;
                TaskBean task = activity.checkInfo.getTask();
                TaskWorkBean work = activity.checkInfo.getTaskWork();
                activity.content.setText(task.getContent());
                // Level and score are placed into format string resources, so the surrounding
                // wording comes from the resource and not from this code.
                activity.level.setText(context.getString(R.string.task_list_level, task.getMiniLevel()));
                activity.timeLimit.setText(task.getTimeLimit() + "小时");
                activity.score.setText(context.getString(R.string.task_list_score, task.getCompetencyScore()));
                activity.score.setBackgroundResource(data.getTask().getScoreBackgroudResId());
                activity.description.setText(work.getContent());
                // The status indexes statusNames only when it is in range, so an unknown code
                // leaves the previous state text, while applyStatus still receives the raw value.
                int status = data.getUserTaskStatus();
                if (status >= 0 && status < activity.statusNames.length) {
                    activity.state.setText(activity.statusNames[data.getUserTaskStatus()]);
                }
                TaskStatusHelper.applyStatus(context, activity.state, status);

                // The nickname and head image come from the user attached to the work, not from
                // the task.
                UserParserBean user = work.getUser();
                activity.nickname.setText(user.getNickName());
                ImageRequest tag = activity.imageLoader.build(user.getHeadUrl(), context);
                // display receives only the view, so the ImageRequest for the head URL must be
                // attached to the view before the call.
                activity.userHead.setTag(tag);
                MyApplication.getRequestManager().getDisplayer().display(activity.userHead);
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.logError(activity.tag, e);
        }
    }

}
