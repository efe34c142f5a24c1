/*
 * Click handler for a question author's avatar that starts UserInfoActivity for that author.
 */
package com.cysara.feike.control.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.cysara.feike.domain.AnswerListParserBean.AnswerQuestionParserBean;
import com.cysara.feike.view.activity.UserInfoActivity;

/**
 * Opens the profile of the question's author. It is attached only when the bean has a user, so
 * getUser() is non-null here.
 */
class QuestionUserClickListener implements OnClickListener {
	private final AnswerQuestionParserBean bean;
    /**
     * Read only for its context, used to build and start the intent.
     */
    final AnswerItemBinder adapter;
	
	QuestionUserClickListener(AnswerItemBinder adapter,AnswerQuestionParserBean bean) {
	    this.adapter=adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		// The author's id goes in as the KEY_ID extra that UserInfoActivity is opened with.
		adapter.context.startActivity(new Intent(adapter.context,UserInfoActivity.class)
				.putExtra("KEY_ID", bean.getUser().getId()));
	}
}
