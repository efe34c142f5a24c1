/*
 * Hands a parsed reading list to StudyActivity.showReads, or shows a server-error toast for a null
 * result; exceptions are logged under the activity's tag.
 */
package com.cysara.feike.view.activity.study;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.cysara.feike.domain.ReadParserBean;

class ReadListCallback implements ResultCallback<ReadParserBean> {

    final StudyActivity activity;

    ReadListCallback(StudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ReadParserBean data, String json, boolean isFromCache) {

        try {
            if (data != null) {
                // Only an empty fresh network result toasts. Unlike the class and plan callbacks,
                // the cache flag is not passed on to showReads.
                if ((data.getContent() == null || data.getContent().size() == 0) && !isFromCache) {
                    activity.showToast("起驾，速去学习~");
                }
                activity.showReads(data);
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception ex) {
            Logger.logError(activity.tag, ex);
        }
    }
}
