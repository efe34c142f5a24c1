/*
 * Fills the three number bubbles on TakingJobActivity with counts from the server: users followed,
 * followers, and new private messages. Each bubble layout holds its own text_number_bubble_number
 * view, so each number is looked up inside its own layout. A null result shows a server-error
 * toast.
 */
package com.cysara.feike.view.activity.takingjob;

import android.widget.TextView;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.cysara.feike.R;
import com.cysara.feike.domain.ResCountParserBean;

class ResCountCallback implements ResultCallback<ResCountParserBean> {

    final TakingJobActivity activity;

    ResCountCallback(TakingJobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ResCountParserBean data, String json, boolean isFromCache) {

        try {
            // These texts are later read back by onClickFollow and onClickFans, which parse them
            // as integers to decide whether to open a list.
            if (data != null) {
                ((TextView) activity.followLayout.findViewById(R.id.text_number_bubble_number)).setText(String.valueOf(data.getFollowed()));
                ((TextView) activity.fansLayout.findViewById(R.id.text_number_bubble_number)).setText(String.valueOf(data.getFollowers()));
                ((TextView) activity.messageLayout.findViewById(R.id.text_number_bubble_number)).setText(String.valueOf(data.getNewPrivateMessageCount()));
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception ex) {
            Logger.logError(TakingJobActivity.TAG, ex);

        }
    }

}
