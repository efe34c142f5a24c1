/*
 * Reports the outcome of a chat action: result code 1 passes silently, any other code shows the
 * server's message, a null result shows a server-error toast, and exceptions are logged.
 */
package com.cysara.feike.view.activity.group;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.cysara.feike.domain.BaseParserBean;

class ChattingResultCallback implements ResultCallback<BaseParserBean> {
    final ChattingActivity activity;

    ChattingResultCallback(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseParserBean result, String json, boolean fromCache) {
        try {
            if (result != null) {
                // Cached and network results are treated alike.
                if (result.getResultCode() != 1) {
                    activity.showToast(result.getMessage());
                }
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.logError(ChattingActivity.TAG, e);
        }
    }
}
