/*
 * Click handler for one study step: a click opens PlanDetailActivity from the stored context and
 * passes the step's plan id under the "KEY_ID" extra.
 */
package com.cysara.feike.view.activity.takingjob;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cysara.feike.domain.study.StudyStepStateBean;
import com.cysara.feike.view.activity.study.PlanDetailActivity;

class StudyStepClickListener implements View.OnClickListener {
	private Context context;
	private StudyStepStateBean step;

	public StudyStepClickListener(Context context, StudyStepStateBean step) {
		this.context = context;
		this.step = step;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, PlanDetailActivity.class);
		intent.putExtra("KEY_ID", step.getPlanId());
		context.startActivity(intent);

	}

}
