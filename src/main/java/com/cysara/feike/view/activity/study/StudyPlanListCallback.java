/*
 * Hands a parsed study-plan list and its cache flag to StudyActivity.showPlans. A null result
 * shows a server-error toast instead, and any exception is logged under the activity's tag.
 */
package com.cysara.feike.view.activity.study;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.cysara.feike.domain.StudyPlanListParserBean;

class StudyPlanListCallback implements ResultCallback<StudyPlanListParserBean> {

    final StudyActivity activity;

    StudyPlanListCallback(StudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(StudyPlanListParserBean data, String json, boolean isFromCache) {

        try {
            if (data != null) {
                // An empty or missing list from the network also shows a prompt, while showPlans
                // still runs so the empty state can be displayed.
                if ((data.getContent() == null || data.getContent().size() == 0) && !isFromCache) {
                    activity.showToast("起驾，速去学习~");
                }
                activity.showPlans(data, isFromCache);
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception ex) {
            Logger.logError(activity.tag, ex);
        }
    }
}
