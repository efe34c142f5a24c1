/*
 * Listener shared by all classmate avatars. The user id is read from the clicked view's plain tag
 * at click time, so one instance serves every avatar.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the profile of the user whose id is the clicked view's tag (a classmate's avatar).
 */
class RoundHeadClickListener implements View.OnClickListener {

	final ClassDetailActivity activity;

	RoundHeadClickListener(ClassDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, UserInfoActivity.class).putExtra("KEY_ID",
				(String) v.getTag()));
	}
}
