/*
 * Adds no behaviour: it is a MyAnswerListAdapter under its own name, with the same row binder.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;

/**
 * An expert's answers of one type (MICRO-CLASS or MICRO-ASK), in the rows of MyAnswerListAdapter.
 */
public class MicroAskListAdapter extends MyAnswerListAdapter {

	public MicroAskListAdapter(Context context) {
		super(context);
	}
}
