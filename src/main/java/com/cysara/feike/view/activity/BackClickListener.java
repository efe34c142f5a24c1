/*
 * Handles clicks on the title bar's back button, which setBackButton installs, by calling exitApp
 * on the activity.
 */
package com.cysara.feike.view.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final BaseActivity activity;

	BackClickListener(BaseActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exitApp();
	}
}
