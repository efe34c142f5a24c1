/*
 * Receives the plan-push-details reply requested by JpushReceiver.fetchPushDetail and picks the
 * detail screen for its resType. JpushReceiver.openStudyDetail then posts a notification that
 * opens that screen. It covers a different set of types from RemindPushCallback, adding
 * questionnaire, exam and learning plan.
 */
package com.cysara.feike.control;

import android.content.Context;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.StudyProParserBean;
import com.cysara.feike.view.activity.ClassDetailActivity;
import com.cysara.feike.view.activity.ReadDetailActivity;
import com.cysara.feike.view.activity.exam.ExamDetailsActivity;
import com.cysara.feike.view.activity.questionnaire.QuestionnaireActivity;
import com.cysara.feike.view.activity.study.PlanDetailActivity;

final class StudyProRouteCallback implements ResultCallback<StudyProParserBean> {
    final JpushReceiver receiver;
    private final Context context;

    StudyProRouteCallback(JpushReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void onResult(StudyProParserBean result, String json, boolean fromCache) {
        try {
            // A null reply or an empty resType produces nothing.
            if (result == null || !AppUtils.isNotEmpty(result.getResType())) {
                return;
            }
            String resType = result.getResType();
            // Matches are exact and case-sensitive; for example, "MICRO-EXAM" opens
            // ExamDetailsActivity, and an unmatched value is only logged as an error.
            if (resType.equals("MICRO-CLASS")) {
                receiver.openStudyDetail(context, result, ClassDetailActivity.class);
            } else if (resType.equals("MICRO-QUESTIONNAIRE")) {
                receiver.openStudyDetail(context, result, QuestionnaireActivity.class);
            } else if (resType.equals("MICRO-READ")) {
                receiver.openStudyDetail(context, result, ReadDetailActivity.class);
            } else if (resType.equals("MICRO-EXAM")) {
                receiver.openStudyDetail(context, result, ExamDetailsActivity.class);
            } else if (resType.equals("LEARN-PLAN")) {
                receiver.openStudyDetail(context, result, PlanDetailActivity.class);
            } else {
                Logger.logError(JpushReceiver.TAG, "Unknow resType: " + resType);
            }

        } catch (Exception e) {
            // Any exception while building the notification is logged rather than propagated to
            // the caller.
            Logger.logError(JpushReceiver.TAG, e);
        }
    }
}
