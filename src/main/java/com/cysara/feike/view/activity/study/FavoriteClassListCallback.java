/*
 * Handles the favorite class list response for StudyActivity. It prompts when a fresh list is
 * empty and passes every non-null result to showClasses.
 */
package com.cysara.feike.view.activity.study;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.cysara.feike.domain.ClassParserBean;

/**
 * Same handling as ClassListCallback, kept as its own type for the favorited classes; exceptions are
 * logged, not rethrown.
 */
class FavoriteClassListCallback implements ResultCallback<ClassParserBean> {

    final StudyActivity activity;

    FavoriteClassListCallback(StudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ClassParserBean data, String json, boolean isFromCache) {

        try {
            if (data != null) {
                // A null or empty content list prompts only for non-cached results; showClasses is
                // called in both cases.
                if ((data.getContent() == null || data.getContent().size() == 0) && !isFromCache) {
                    activity.showToast("起驾，速去学习~");
                }
                activity.showClasses(data, isFromCache);
            } else {
                // A null result shows a generic server error, and nothing is passed to
                // showClasses.
                activity.showToast("服务器错误");
            }
        } catch (Exception ex) {
            Logger.logError(activity.tag, ex);
        }
    }
}
