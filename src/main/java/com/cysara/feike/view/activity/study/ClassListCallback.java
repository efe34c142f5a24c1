/*
 * Passes a parsed class list back to StudyActivity through showClasses, or shows a server-error
 * toast when the result is null; any exception is logged under the activity's tag.
 */
package com.cysara.feike.view.activity.study;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.cysara.feike.domain.ClassParserBean;

class ClassListCallback implements ResultCallback<ClassParserBean> {

    final StudyActivity activity;

    ClassListCallback(StudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ClassParserBean data, String json, boolean isFromCache) {

        try {
            if (data != null) {
                // Only a fresh network result that is empty gets the prompt toast, so an empty
                // cached copy stays silent; showClasses still runs with the empty list.
                if ((data.getContent() == null || data.getContent().size() == 0) && !isFromCache) {
                    activity.showToast("起驾，速去学习~");
                }
                activity.showClasses(data, isFromCache);
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception ex) {
            Logger.logError(activity.tag, ex);
        }
    }
}
