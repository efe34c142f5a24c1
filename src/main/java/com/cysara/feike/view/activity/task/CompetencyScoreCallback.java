/*
 * Fills the competency screen of CompetencyMainActivity from a CompetencyScore response: the total
 * score text, four progress wheels scaled from percentages to a 0–360 range, and a percent label
 * on each of the three type wheels. A null response shows a toast instead, and any exception while
 * updating the views is logged under the activity's tag.
 */
package com.cysara.feike.view.activity.task;

import com.app.http.Logger;
import com.cysara.feike.domain.task.CompetencyScore;
import com.app.http.task.callback.ResultCallback;

class CompetencyScoreCallback implements ResultCallback<CompetencyScore> {

    final CompetencyMainActivity activity;

    CompetencyScoreCallback(CompetencyMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(CompetencyScore data, String json, boolean cache) {
        try {
            if (data != null) {
                int type0Score = data.getScoreType0();
                int type1Score = data.getScoreType1();
                int type2Score = data.getScoreType2();
                activity.scoreText.setText(data.getTotalString());
                // Scores are percentages mapped onto 360, so a total of 50 gives 180; the 360f
                // factor makes the product a float, and the final cast truncates any fraction.
                activity.totalWheel.setProgress((int) (360f * data.getTotal() / 100f));
                // Integer math: 2*180 is 360 and the division truncates, so a score of 33 gives
                // 11880/100 = 118.
                activity.type0Wheel.setProgress(2 * 180 * type0Score / 100);
                activity.type1Wheel.setProgress(2 * 180 * type1Score / 100);
                activity.type2Wheel.setProgress(2 * 180 * type2Score / 100);
                activity.type0Wheel.setText(type0Score + "%");
                activity.type1Wheel.setText(type1Score + "%");
                activity.type2Wheel.setText(type2Score + "%");
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.logError(activity.tag, e);
        }
    }

}
