/*
 * Keeps the counter label showing how many of 140 characters remain in the edited text.
 */
package com.cysara.feike.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

class AskAddTextWatcher implements TextWatcher {
	final AskAddActivity activity;
	AskAddTextWatcher(AskAddActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// For example, 12 characters show 128, and past the limit the number goes negative, so 150
		// shows -10.
		int length = s.toString().length();
		activity.counterText.setText(String.valueOf(140 - length));
	}
}
