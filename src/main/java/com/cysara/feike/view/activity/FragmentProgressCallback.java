/*
 * Connects the data store's loading events to BaseFragment. onShow shows the progress dialog with
 * the given message, and onDismiss hides it again.
 */
package com.cysara.feike.view.activity;

import com.app.http.task.callback.LoadingCallback;

class FragmentProgressCallback implements LoadingCallback{

	final BaseFragment fragment;
	FragmentProgressCallback(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override public void onShow(String msg) {
		fragment.showProgressDialog(msg);
	}

	@Override public void onDismiss() {
		fragment.dismissProgressDialog();
	}
}
