/*
 * Handles one page of the group list. The page info goes to the adapter, and network items are
 * also appended to activity.groupList. A cached page first resets the adapter to that list, and
 * then the page's items are appended. The total count is shown, and pulling stops on the last
 * page.
 */
package com.cysara.feike.view.activity.group;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cysara.feike.R;
import com.cysara.feike.domain.GroupInfoParseBean;
import com.cysara.feike.domain.GroupListParseBean;
import com.cysara.feike.domain.PageInfoParserBean;

import java.util.List;

class GroupListCallback implements ResultCallback<GroupListParseBean> {
    final GroupListActivity activity;

    GroupListCallback(GroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(GroupListParseBean result, String json, boolean fromCache) {
        try {
            // Ends the refresh spinner first, so it stops even when the result is null.
            activity.listView.onRefreshComplete();
            if (result != null) {
                PageInfoParserBean pageInfo = result.getPageInfo();
                activity.adapter.setPageInfo(pageInfo);
                List<GroupInfoParseBean> items = result.getContent();
                if (!fromCache) {
                    activity.groupList.addAll(items);
                } else {
                    activity.adapter.setItems(activity.groupList, false);
                }
                activity.adapter.appendItems(items);
                activity.countText.setText(activity.getString(R.string.group_list_count, pageInfo.getTotal()));
                // Once the server reports no more pages, pull-to-refresh is disabled, so the list
                // can no longer be pulled for more.
                if (!pageInfo.hasMore()) {
                    activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.logError(GroupListActivity.TAG, e.getMessage(), e);
        }
    }
}
