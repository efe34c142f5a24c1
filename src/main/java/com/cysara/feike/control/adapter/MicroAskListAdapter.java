package com.cysara.feike.control.adapter;

import android.content.Context;

/**
 * An expert's answers of one type (MICRO-CLASS or MICRO-ASK), in the rows of AnswerListAdapter2.
 */
public class MicroAskListAdapter extends AnswerListAdapter2 {

	public MicroAskListAdapter(Context context) {
		super(context);
	}
}
