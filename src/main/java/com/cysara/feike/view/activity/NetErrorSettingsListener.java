/*
 * Settings button of the activity's no-network dialog. A click opens the system wireless settings
 * through the owning handler's activity, then dismisses the dialog.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.cysara.feike.view.custom.CommonDialog;

class NetErrorSettingsListener implements View.OnClickListener{

	final NetErrorHandler owner;
	private final CommonDialog dialog;

	NetErrorSettingsListener(NetErrorHandler owner, CommonDialog dialog){
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		owner.activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		dialog.dismissDialog();
	}
}
