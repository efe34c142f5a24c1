/*
 * Handles the reply to a join request. The server's message is shown as a toast, and result code 1
 * also leaves the screen through onBackPressed. A null result shows a server-error toast, and
 * exceptions are logged under the activity's log tag.
 */
package com.cysara.feike.view.activity.group;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.cysara.feike.domain.BaseParserBean;

class GroupJoinCallback implements ResultCallback<BaseParserBean> {
    final GroupJoinRequestActivity activity;

    GroupJoinCallback(GroupJoinRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseParserBean result, String json, boolean fromCache) {
        try {
            if (result != null) {
                activity.showToast(result.getMessage());
                if (result.getResultCode() == 1) {
                    activity.onBackPressed();
                }
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.logError(activity.logTag, e.getMessage(), e);
        }
    }
}
