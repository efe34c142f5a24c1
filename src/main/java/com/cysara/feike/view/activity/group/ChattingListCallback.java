/*
 * Handles a page of chat history by putting it in front of the messages already shown. Network
 * messages are also inserted at the front of activity.messageList, the kept history. A cached
 * result first resets the adapter to that kept history, then inserts its own messages at the
 * front. Exceptions are logged.
 */
package com.cysara.feike.view.activity.group;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cysara.feike.domain.group.ChattingItemParserBean;
import com.cysara.feike.domain.group.ChattingListParserBean;

import java.util.ArrayList;
import java.util.List;

class ChattingListCallback implements ResultCallback<ChattingListParserBean> {
    final ChattingActivity activity;

    ChattingListCallback(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ChattingListParserBean result, String json, boolean fromCache) {
        try {
            // Stops the pull-to-refresh spinner before anything else, so it stops even on a null
            // result.
            activity.listView.onRefreshComplete();
            if (result != null) {
                List<ChattingItemParserBean> items = result.getMessages();
                if (items == null) {
                    items = new ArrayList<ChattingItemParserBean>();
                }
                if (!fromCache) {
                    activity.messageList.addAll(0, items);
                } else {
                    activity.adapter.setItems(activity.messageList, false);
                }
                activity.adapter.insertItems(0, items);
                int count = items.size();
                if (count > 0) {
                    count--;
                }

                // Selecting row items.size() keeps the view on the messages seen before the
                // insert; for example, 20 older messages move the former first message to position
                // 20.
                activity.listView.getRefreshableView().setSelectionFromTop(items.size(), 0);
                // Pulling is disabled only when a network result brings no messages.
                if (!fromCache) {
                    if (!fromCache && (items == null || items.size() == 0)) {
                        activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                }
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.logError(ChattingActivity.TAG, e.getMessage(), e);
        }
    }
}
