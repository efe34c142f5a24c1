/*
 * Passes on the KEY_ID that opened UserInfoActivity unchanged. If that extra was absent,
 * MyMsgActivity receives null and hides its send box.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

/**
 * The message button in UserInfoActivity's title bar: opens the message screen with the shown
 * user's id in KEY_ID, so a message can be written to that user.
 */
class MsgActionClickListener implements View.OnClickListener {

	final UserInfoActivity activity;

	MsgActionClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MyMsgActivity.class).putExtra("KEY_ID",
				activity.getIntent().getStringExtra("KEY_ID")));
	}
}
