/*
 * Cancel button of the no-network dialog shown by NetErrorHandler. A click only dismisses that
 * dialog.
 */
package com.cysara.feike.view.activity;

import android.view.View;

import com.cysara.feike.view.custom.CommonDialog;

class NetErrorCancelListener implements View.OnClickListener{

	final NetErrorHandler owner;
	private final CommonDialog dialog;

	NetErrorCancelListener(NetErrorHandler owner, CommonDialog dialog){
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismissDialog();
	}
}
