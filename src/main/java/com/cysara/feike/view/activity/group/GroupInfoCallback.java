package com.cysara.feike.view.activity.group;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.cysara.feike.domain.GroupInfoParseBean;

class GroupInfoCallback implements ResultCallback<GroupInfoParseBean> {
    final GroupInfomationActivity activity;

    GroupInfoCallback(GroupInfomationActivity activity) {
        this.activity = activity;
    }

    /**
     * Name and introduction come from every result. A network result is remembered in groupInfo. A
     * non-network one first resets the members to the remembered list, if any. Both then append
     * their members, but only the network path calls onMembersLoaded.
     */
    @Override
    public void onResult(GroupInfoParseBean result, String json, boolean fromCache) {
        try {
            if (result != null) {
                activity.nameText.setText(result.getName());
                activity.introductionText.setText(result.getIntroduction());
                if (!fromCache) {
                    activity.groupInfo = result;
                } else {
                    if (activity.groupInfo != null) {
                        activity.membersAdapter.setItems(activity.groupInfo.getMembers(), false);
                    }
                }
                activity.membersAdapter.appendItems(result.getMembers());
                if (!fromCache) {
                    if (result.getMembers() != null) {
                        activity.onMembersLoaded(result.getMembers());
                    }
                }
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.logError(GroupInfomationActivity.TAG, e.getMessage(), e);
        }
    }
}
