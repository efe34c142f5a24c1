/*
 * Writes the competency total from the server into TakingJobActivity's competencyTotalView through
 * the competency_total_score string resource. A null result shows a server-error toast, and
 * exceptions are logged under TakingJobActivity.TAG.
 */
package com.cysara.feike.view.activity.takingjob;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.cysara.feike.R;
import com.cysara.feike.domain.task.CompetencyScore;

class CompetencyScoreCallback implements ResultCallback<CompetencyScore> {

    final TakingJobActivity activity;

    CompetencyScoreCallback(TakingJobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(CompetencyScore data, String json, boolean isFromCache) {

        try {
            if (data != null) {
                // The total is turned into text before it is formatted; for example, 87 fills the
                // resource's placeholder as "87".
                activity.competencyTotalView.setText(activity.getString(R.string.competency_total_score, String.valueOf(data.getTotal())));
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception ex) {
            Logger.logError(TakingJobActivity.TAG, ex);
        }
    }
}
