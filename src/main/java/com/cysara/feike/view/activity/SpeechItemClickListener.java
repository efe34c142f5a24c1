/*
 * Click listener shared by the rows of SpeechGuessActivity; it reads the row index from the view's
 * tag and starts SpeechDetailActivity for that entry of speechList.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

/**
 * The row's tag is its Integer index into speechList. Opens SpeechDetailActivity with that
 * speech's id under KEY_ID.
 */
class SpeechItemClickListener implements View.OnClickListener {
	final SpeechGuessActivity activity;

	SpeechItemClickListener(SpeechGuessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The unboxing cast needs every row's tag to be an Integer within the bounds of
		// speechList.
		int position = (Integer) v.getTag();
		activity.startActivity(new Intent(activity, SpeechDetailActivity.class).putExtra("KEY_ID",
				activity.speechList.get(position).getId()));
	}
}
