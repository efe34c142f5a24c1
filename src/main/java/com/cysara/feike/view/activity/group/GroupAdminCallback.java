/*
 * Shows the group admin view only when the server says the user is an admin; a null result or a
 * false answer hides it, and errors are logged.
 */
package com.cysara.feike.view.activity.group;

import android.view.View;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.cysara.feike.domain.group.IsGroupAdmin;

class GroupAdminCallback implements ResultCallback<IsGroupAdmin> {
    final GroupInfomationActivity activity;

    GroupAdminCallback(GroupInfomationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(IsGroupAdmin result, String json, boolean fromCache) {
        try {
            // Cached results are applied the same way as network ones.
            activity.adminView.setVisibility(result == null || !result.isAdmin() ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            Logger.logError(GroupInfomationActivity.TAG, e.getMessage(), e);
        }
    }
}
