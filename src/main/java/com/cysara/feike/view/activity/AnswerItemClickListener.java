/*
 * Opens the detail screen for a clicked question and awaits its result under request code 2. The
 * title is the asker's nickname plus a fixed suffix, and the question's ask id is passed as an
 * extra.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

class AnswerItemClickListener implements View.OnClickListener {
	final AnswerActivity activity;

	AnswerItemClickListener(AnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The tag must be an Integer index into questionList.
		int position = (Integer) v.getTag();
		activity.startActivityForResult(
				new Intent(activity, AnswerDetailActivity.class).putExtra(
						"KEY_MESSAGE",
						activity.questionList.get(position)
								.getUser().getNickName()
								+ "的提问")
						.putExtra(
								"KEY_ID",
								activity.questionList
										.get(position).getAskId()),
				2);

	}
}
