/*
 * A BaseListAdapter over a user's questions, with an AnswerItemBinder built on the same context
 * making its rows.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;

import com.cysara.feike.domain.AnswerListParserBean.AnswerQuestionParserBean;

/**
 * A user's questions, in the question rows of AnswerItemBinder.
 */
public class QuestionListAdapter extends BaseListAdapter<AnswerQuestionParserBean> {

	public QuestionListAdapter(Context context) {
		super(context, new AnswerItemBinder(context));
	}
}
