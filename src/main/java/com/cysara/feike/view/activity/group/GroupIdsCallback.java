/*
 * Stores the returned group id list on the activity as it comes, whether cached or not, even when
 * it is null.
 */
package com.cysara.feike.view.activity.group;

import com.app.http.task.callback.ResultCallback;

import java.util.ArrayList;

class GroupIdsCallback implements ResultCallback<ArrayList<String>> {
    final GroupListActivity activity;

    GroupIdsCallback(GroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ArrayList<String> result, String json, boolean fromCache) {
        activity.groupIds = result;
    }
}
