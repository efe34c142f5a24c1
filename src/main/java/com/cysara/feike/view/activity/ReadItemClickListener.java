package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

/**
 * The view's tag must be an Integer index into recommendList. Opens ReadDetailActivity with that item's
 * id under KEY_ID.
 */
class ReadItemClickListener implements View.OnClickListener {
	final YouMayLikeActivity activity;

	ReadItemClickListener(YouMayLikeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		activity.startActivity(new Intent(activity, ReadDetailActivity.class)
				.putExtra(
						"KEY_ID",
						activity.recommendList.get(position)
								.getId()));

	}
}
