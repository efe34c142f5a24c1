/*
 * Handles the response for one chat message: a network result is appended to the chat adapter, and
 * the list scrolls to its last row.
 */
package com.cysara.feike.view.activity.group;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.cysara.feike.domain.group.ChattingItemParserBean;

class ChattingItemCallback implements ResultCallback<ChattingItemParserBean> {
    final ChattingActivity activity;

    ChattingItemCallback(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ChattingItemParserBean result, String json, boolean fromCache) {
        try {
            // A cached result is treated like a null one: it is not added and shows the
            // server-error toast, so only fresh results reach the list.
            if (result != null && !fromCache) {
                activity.adapter.addItem(result);
                activity.listView.getRefreshableView().setSelection(activity.adapter.getCount() - 1);
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.logError(ChattingActivity.TAG, e.getMessage(), e);
        }
    }
}
