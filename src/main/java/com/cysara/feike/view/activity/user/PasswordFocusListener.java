/*
 * Mirrors the password field's focus onto passwordLayout's selected state, so its selected-state
 * styling follows the focus.
 */
package com.cysara.feike.view.activity.user;

import android.view.View;

class PasswordFocusListener implements View.OnFocusChangeListener{

	final LoginActivity activity;
	
	PasswordFocusListener(LoginActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.passwordLayout.setSelected(hasFocus);
	}
}
