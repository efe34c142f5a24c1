/*
 * Fills in the study-step screen of TakingJobActivity from a list of step states. For each step it
 * looks up a button and a guidepost view by a resource name built from the step index. It enables
 * them when that step's plan is completed and wires the button to open the plan. It also tracks
 * the highest completed index and a plan index, and after the loop it enables one more step. A
 * null list shows a toast, and any exception is logged under the activity's tag.
 */
package com.cysara.feike.view.activity.takingjob;

import android.content.res.Resources;
import android.view.View;

import com.app.http.Logger;
import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.domain.study.StudyStepStateBean;

import java.util.ArrayList;

class StudyStepsCallback implements ResultCallback<ArrayList<StudyStepStateBean>> {
	final TakingJobActivity activity;

	StudyStepsCallback(TakingJobActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(ArrayList<StudyStepStateBean> data, String rawData, boolean isCache) {
		try {
			if (data != null) {
				String pkg = activity.getPackageName();
				Resources resources = activity.getResources();
				// -1 means no plan step was seen; 0 means no completed step was seen.
				int maxPlanId = -1;
				int maxPassId = 0;
				for (int i = 0; i < data.size(); i++) {
					StudyStepStateBean bean = data.get(i);
					int id = bean.getIndex();

					// getIdentifier returns 0 when no id has that name, so steps without a
					// matching view in the layout are skipped rather than failing in findViewById.
					int buttonId = resources.getIdentifier("study_steps_button_" + id, "id", pkg);
					if (buttonId != 0) {
						View view = activity.findViewById(buttonId);
						view.setEnabled(bean.isHasMyPlanCompleted());
						view.setOnClickListener(new StudyStepClickListener(activity, bean));
					}
					int guidepostId = resources.getIdentifier("study_steps_guidepost_" + id, "id", pkg);

					if (guidepostId != 0) {
						View view = activity.findViewById(guidepostId);
						view.setEnabled(bean.isHasMyPlanCompleted());
					}
					if (bean.isHasMyPlanCompleted() && id > maxPassId) {
						maxPassId = id;
					}
					// This compares against maxPassId as it stands at this point of the loop, so
					// the result depends on the order of steps in the list.
					if (bean.isMyStudyPlan() && id > maxPassId) {
						maxPlanId = id;
					}
				}
				// the step right after the last completed one is unlocked as the next one
				if (maxPassId < maxPlanId) {
					// Example: steps 1–5 in order, 1 and 2 completed, step 4 is in my plan:
					// maxPassId=2, maxPlanId=4, so it becomes 3 and step 3 is enabled.
					maxPlanId = maxPassId + 1;
				}
				// With no plan step, maxPlanId stays -1 and the lookup uses "-1", so a view is
				// enabled only if an id with that name exists.
				int buttonId = resources.getIdentifier("study_steps_button_" + maxPlanId, "id", pkg);
				int guidepostId = resources.getIdentifier("study_steps_guidepost_" + maxPlanId, "id", pkg);
				if (buttonId != 0) {
					View view = activity.findViewById(buttonId);
					view.setEnabled(true);
				}
				if (guidepostId != 0) {
					View view = activity.findViewById(guidepostId);
					view.setEnabled(true);
				}
			} else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.logError(TakingJobActivity.TAG, e);
		}

	}
}
