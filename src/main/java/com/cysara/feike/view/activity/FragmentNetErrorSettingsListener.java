/*
 * Settings button of the fragment's no-network dialog. A click opens the system wireless settings
 * through the owning handler's fragment, then dismisses the dialog.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.cysara.feike.view.custom.CommonDialog;

class FragmentNetErrorSettingsListener implements View.OnClickListener{

	final FragmentNetErrorHandler owner;
	private final CommonDialog dialog;

	FragmentNetErrorSettingsListener(FragmentNetErrorHandler owner, CommonDialog dialog){
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		owner.fragment.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		dialog.dismissDialog();
	}
}
