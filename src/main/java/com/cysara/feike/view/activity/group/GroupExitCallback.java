/*
 * Handles the reply to leaving a group. The server's message is always shown as a toast. On result
 * code 1, the activity marks itself as not joined, refreshes its join state, then opens
 * GroupMainActivity.
 */
package com.cysara.feike.view.activity.group;

import android.content.Intent;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.cysara.feike.domain.BaseParserBean;

class GroupExitCallback implements ResultCallback<BaseParserBean> {
    final GroupInfomationActivity activity;

    GroupExitCallback(GroupInfomationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseParserBean result, String json, boolean fromCache) {
        try {
            if (result != null) {
                activity.showToast(result.getMessage());
                if (result.getResultCode() == 1) {
                    activity.joined = false;
                    activity.updateJoinState();
                    Intent intent = new Intent(activity, GroupMainActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing
                    // GroupMainActivity in the task instead of stacking another one on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                }
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.logError(GroupInfomationActivity.TAG, e.getMessage(), e);
        }
    }
}
