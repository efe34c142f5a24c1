/*
 * Opens UserInfoActivity for the user in the loaded detail's rank list, passing the id under
 * KEY_ID. detailData must already be loaded when the click arrives.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

class ChallengeUserClickListener implements View.OnClickListener{

	final ChallengeDetailActivity activity;

	ChallengeUserClickListener(ChallengeDetailActivity activity) {
		this.activity = activity;
	}

	@Override public void onClick(View v) {
		String id = activity.detailData.getRankList().getUser().getId();
		Intent intent = new Intent(activity, UserInfoActivity.class).putExtra("KEY_ID", id);
		activity.startActivity(intent);
	}
}
