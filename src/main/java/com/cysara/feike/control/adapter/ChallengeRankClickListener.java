/*
 * Opens UserInfoActivity for a ranked user's avatar: the clicked frame's tag holds the row
 * position set in getView, and that row's user id goes into the KEY_ID extra.
 */
package com.cysara.feike.control.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.cysara.feike.view.activity.UserInfoActivity;

class ChallengeRankClickListener implements OnClickListener {
	final ChallengeRankAdapter adapter;

	ChallengeRankClickListener(ChallengeRankAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		adapter.context.startActivity(new Intent(adapter.context,UserInfoActivity.class)
				.putExtra("KEY_ID", adapter.items.get(position).getUser().getId()));
	}
}
