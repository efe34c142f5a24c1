/*
 * Opens a user's profile when an avatar is clicked, using the view's Integer tag as an index into
 * the activity's question list.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

class AnswerAvatarClickListener implements View.OnClickListener {
	final AnswerActivity activity;

	AnswerAvatarClickListener(AnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		// Questions whose user has a null id are ignored, so no profile opens for them.
		if (activity.questionList.get(position).getUser()
				.getId() != null) {
			Intent intent = new Intent(activity, UserInfoActivity.class);
			intent.putExtra(
					"KEY_ID",
					activity.questionList.get(position)
							.getUser().getId());
			activity.startActivity(intent);
		}
	}
}
