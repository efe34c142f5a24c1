/*
 * Gson type token that, as a concrete subclass, keeps the generic type
 * ArrayList<StudyStepStateBean> readable at runtime despite erasure.
 */
package com.cysara.feike.view.activity.takingjob;

import com.google.gson.reflect.TypeToken;
import com.cysara.feike.domain.study.StudyStepStateBean;

import java.util.ArrayList;

class StudyStepsTypeToken extends TypeToken<ArrayList<StudyStepStateBean>> {
	final TakingJobActivity activity;

	StudyStepsTypeToken(TakingJobActivity activity) {
		this.activity = activity;
	}
}
