/*
 * Handles the server reply to an approval decision made in TaskApprovalActivity. It shows the
 * server's message and, on success, leaves the screen through onBackPressed.
 */
package com.cysara.feike.view.activity.task;

import android.content.Context;
import android.widget.Toast;

import com.app.http.Logger;
import com.cysara.feike.domain.BaseParserBean;
import com.app.http.task.callback.ResultCallback;

class TaskApprovalResultCallback implements ResultCallback<BaseParserBean> {

    final TaskApprovalActivity activity;

    private final Context context;

    TaskApprovalResultCallback(TaskApprovalActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onResult(BaseParserBean data, String json, boolean cache) {
        // Cached replies are ignored, so the message and the navigation happen once, for the live
        // reply only.
        if (cache) return;
        try {
            if (data != null) {
                Toast.makeText(context, data.getMessage(), Toast.LENGTH_SHORT).show();
                if (data.isSuccess()) {
                    activity.onBackPressed();
                }
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.logError(activity.tag, e);
        }
    }

}
