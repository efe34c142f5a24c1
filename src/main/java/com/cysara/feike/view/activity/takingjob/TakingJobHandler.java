/*
 * Handles messages for TakingJobActivity on the thread that created it, the activity's own, since
 * it is built in a field initializer. Message 1 makes the pull-to-refresh list as tall as all its
 * rows.
 */
package com.cysara.feike.view.activity.takingjob;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.cysara.feike.common.AppUtils;

class TakingJobHandler extends Handler {
    final TakingJobActivity activity;

    TakingJobHandler(TakingJobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:// 计算高度
                if (activity.taskListView != null) {
                    // AppUtils sets the inner ListView's height; that height is then copied to the
                    // outer PullToRefreshListView so the wrapper grows with it.
                    AppUtils.setListViewHeight(activity.taskListView.getRefreshableView());
                    int listViewHeight = activity.taskListView.getRefreshableView().getLayoutParams().height;
                    ViewGroup.LayoutParams lp = activity.taskListView.getLayoutParams();
                    // The height is copied only when the wrapper already has layout params.
                    if (lp != null) {
                        lp.height = listViewHeight;
                        activity.taskListView.setLayoutParams(lp);
                    }
                }

                break;

            default:
                break;
        }
    }
}
