/*
 * Mirrors the phone field's focus onto mobileLayout's selected state, so its selected-state
 * styling follows the focus.
 */
package com.cysara.feike.view.activity.user;

import android.view.View;

class MobileFocusListener implements View.OnFocusChangeListener{

	final LoginActivity activity;
	
	MobileFocusListener(LoginActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.mobileLayout.setSelected(hasFocus);
	}
}
