/*
 * Click handler for the avatar in the latest-question row. It reads the author's id from the
 * activity's current classDetail at click time and passes it to UserInfoActivity as KEY_ID.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the profile of the latest question's author.
 */
class QuestionAvatarClickListener implements View.OnClickListener {

	final ClassDetailActivity activity;

	QuestionAvatarClickListener(ClassDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, UserInfoActivity.class).putExtra("KEY_ID",
				activity.classDetail.getQuestion().getUser().getId()));
	}
}
