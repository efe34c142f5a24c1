/*
 * Handles one page of join requests. The page info goes to the adapter, and network requests are
 * also appended to activity.validationList. A cached page first resets the adapter to that list,
 * and then the page's requests are appended.
 */
package com.cysara.feike.view.activity.group;

import com.app.http.task.callback.ResultCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cysara.feike.domain.PageInfoParserBean;
import com.cysara.feike.domain.group.GroupValidation;
import com.cysara.feike.domain.group.GroupValidationsListParserBean;

import java.util.List;

class GroupValidationsCallback implements ResultCallback<GroupValidationsListParserBean> {
    final GroupJoinRequestsListActivity activity;

    GroupValidationsCallback(GroupJoinRequestsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(GroupValidationsListParserBean result, String json, boolean fromCache) {
        // Stops the refresh spinner whatever the outcome.
        activity.listView.onRefreshComplete();
        if (result != null) {
            PageInfoParserBean pageInfo = result.getPageInfo();
            activity.adapter.setPageInfo(pageInfo);

            List<GroupValidation> items = result.getValidations();
            if (!fromCache) {
                activity.validationList.addAll(items);
            } else {
                activity.adapter.setItems(activity.validationList, false);
            }
            activity.adapter.appendItems(items);

            // On the last page, pull-to-refresh is disabled.
            if (!pageInfo.hasMore()) {
                activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        } else {
            // A null cached result stays silent; only a failed network reply shows the toast.
            if (!fromCache) {
                activity.showToast("服务器错误");
            }
        }
    }
}
