/*
 * Handles the server reply to accepting a task from TaskDetailActivity. It shows the server's
 * message and, on success, marks the activity's task as accepted and relabels the action button
 * with the text TaskDetailCallback uses for tasks already taken.
 */
package com.cysara.feike.view.activity.task;

import android.content.Context;
import android.widget.Toast;

import com.app.http.Logger;
import com.cysara.feike.domain.BaseParserBean;
import com.app.http.task.callback.ResultCallback;

class TaskAcceptCallback implements ResultCallback<BaseParserBean> {

    final TaskDetailActivity activity;

    private final Context context;

    TaskAcceptCallback(TaskDetailActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onResult(BaseParserBean data, String json, boolean cache) {
        // Cached replies are skipped, so the toast and the state change happen only for a live
        // reply.
        if (cache) return;
        try {
            if (data != null) {
                Toast.makeText(context, data.getMessage(), Toast.LENGTH_SHORT).show();
                if (data.isSuccess()) {
                    activity.task.setTaskAccepted();
                    activity.actionButton.setText("做任务");

                }
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.logError(activity.tag, e);
        }
    }

}
