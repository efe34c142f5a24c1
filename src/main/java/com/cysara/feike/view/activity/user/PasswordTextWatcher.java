/*
 * Shows the password field's clear button while the field has text and hides it when the field is
 * empty, checking after every change. The clear action in onClick empties the field, which runs
 * this again and hides the button.
 */
package com.cysara.feike.view.activity.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cysara.feike.common.AppUtils;

class PasswordTextWatcher implements TextWatcher{

	final LoginActivity activity;
	
	PasswordTextWatcher(LoginActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		if (AppUtils.isNotEmpty(s.toString())) {
			activity.passwordDelButton.setVisibility(View.VISIBLE);							
		} else {
			activity.passwordDelButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
