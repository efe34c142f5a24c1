package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ChallengeItemClickListener implements AdapterView.OnItemClickListener {

	final ChallengeActivity activity;

	ChallengeItemClickListener(ChallengeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
		// Clicks are handled only on the ongoing and joined tabs. Row position maps to item
		// position - 1, so row 0 is never an item.
		if (activity.ongoingTab.isSelected() || activity.joinedTab.isSelected()) {
			Intent intent = new Intent(activity, ChallengeDetailActivity.class);
			String id = activity.ongoingTab.isSelected() ? activity.ongoingItems.get(position - 1).getId() : activity.joinedItems.get(position - 1).getId();
			activity.startActivity(intent.putExtra("KEY_ID", id));
		}
	}
}
