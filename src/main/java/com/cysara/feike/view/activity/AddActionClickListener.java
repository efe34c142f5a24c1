/*
 * Click listener kept outside UserInfoActivity that forwards every click, from any view, to the
 * activity's toggleFollow.
 */
package com.cysara.feike.view.activity;

import android.view.View;

/**
 * The follow button in UserInfoActivity's title bar: asks the server to follow or unfollow.
 */
class AddActionClickListener implements View.OnClickListener {

	final UserInfoActivity activity;

	AddActionClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleFollow();
	}
}
