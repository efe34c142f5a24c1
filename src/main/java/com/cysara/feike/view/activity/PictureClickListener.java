/*
 * Opens the full picture viewer for the URL fixed at construction. Each picture needs its own
 * listener, because the URL is stored here rather than read from the clicked view.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

class PictureClickListener implements View.OnClickListener {
	final AnswerDetailActivity activity;
	private final String picUrl;

	PictureClickListener(AnswerDetailActivity activity, String picUrl) {
		this.activity = activity;
		this.picUrl = picUrl;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, PictureShowActivity.class);
		intent.putExtra("KEY_PIC_URL", picUrl);
		activity.startActivity(intent);
	}
}
