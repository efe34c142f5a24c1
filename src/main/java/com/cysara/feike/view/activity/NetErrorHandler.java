/*
 * Failure callback for BaseActivity's data store. Each call shows a new CommonDialog with the
 * not-connected message and cancel and network-settings buttons. Both button listeners share that
 * dialog, so either one can dismiss it.
 */
package com.cysara.feike.view.activity;

import com.app.http.task.callback.FailureCallback;
import com.cysara.feike.R;
import com.cysara.feike.view.custom.CommonDialog;

class NetErrorHandler implements FailureCallback{

	final BaseActivity activity;

	NetErrorHandler(BaseActivity activity){
		this.activity = activity;
	}

	@Override public void onFailure() {
		CommonDialog dialog = new CommonDialog(activity);
		dialog.showDialog(activity.getResources()
						.getString(R.string.net_not_connect), activity
						.getResources().getString(R.string.btn_str_cancel), activity
						.getResources().getString(R.string.btn_str_net_setting),
						new NetErrorCancelListener(this, dialog), new NetErrorSettingsListener(this, dialog));
	}
}
