/*
 * Opens the profile of the clicked expert: the view's Integer tag indexes expertList, and that
 * user's id goes under KEY_ID.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

class AnswerUserClickListener implements View.OnClickListener {
	final AnswerActivity activity;

	AnswerUserClickListener(AnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		activity.startActivity(new Intent(activity, UserInfoActivity.class)
				.putExtra("KEY_ID",
						activity.expertList
								.get(position).getUser().getId()));
	}
}
