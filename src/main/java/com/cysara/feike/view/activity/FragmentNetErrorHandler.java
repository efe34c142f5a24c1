/*
 * Failure callback for a fragment's data store. Each call builds a new CommonDialog with the
 * not-connected message, a cancel button and a network-settings button. The text comes from the
 * fragment's resources, while the dialog is built on the context passed in. Both button listeners
 * hold the same dialog, so either one can close it.
 */
package com.cysara.feike.view.activity;

import android.content.Context;

import com.app.http.task.callback.FailureCallback;
import com.cysara.feike.R;
import com.cysara.feike.view.custom.CommonDialog;

class FragmentNetErrorHandler implements FailureCallback{

	final BaseFragment fragment;

	private final Context context;

	FragmentNetErrorHandler(BaseFragment fragment, Context context){
		this.fragment = fragment;
		this.context = context;
	}

	@Override public void onFailure() {
		CommonDialog dialog = new CommonDialog(context);
		dialog.showDialog(fragment.getResources()
						.getString(R.string.net_not_connect), fragment
						.getResources().getString(R.string.btn_str_cancel), fragment
						.getResources().getString(R.string.btn_str_net_setting),
						new FragmentNetErrorCancelListener(this, dialog), new FragmentNetErrorSettingsListener(this, dialog));
	}
}
