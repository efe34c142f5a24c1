package com.cysara.feike.view.activity.group;

import android.widget.Toast;

import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.domain.BaseParserBean;

class GroupActionCallback implements ResultCallback<BaseParserBean> {
    final GroupInfomationActivity activity;

    GroupActionCallback(GroupInfomationActivity activity) {
        this.activity = activity;
    }

    /**
     * On result code 1, group info is reloaded to reflect the change. A null result shows a toast
     * only when it came from the network.
     */
    @Override
    public void onResult(BaseParserBean result, String json, boolean fromCache) {
        if (result != null) {
            Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
            if (result.getResultCode() == 1) {
                activity.refreshGroupInfo();
            }
        } else {
            if (!fromCache) {
                activity.showToast("服务器错误");
            }
        }
    }
}
