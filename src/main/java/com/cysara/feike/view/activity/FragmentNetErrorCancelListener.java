/*
 * Cancel button of the no-network dialog shown by FragmentNetErrorHandler. A click only dismisses
 * that dialog.
 */
package com.cysara.feike.view.activity;

import android.view.View;

import com.cysara.feike.view.custom.CommonDialog;

class FragmentNetErrorCancelListener implements View.OnClickListener{

	final FragmentNetErrorHandler owner;
	private final CommonDialog dialog;

	FragmentNetErrorCancelListener(FragmentNetErrorHandler owner, CommonDialog dialog){
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismissDialog();
	}
}
