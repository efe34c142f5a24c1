package com.cysara.feike.view.activity;

import com.app.core.net.callback.ProgressListener;

/**
 * Routes loading events to the fragment's own dialog, not the host activity's.
 */
class FragmentProgressCallback implements ProgressListener{

	final BaseFragment fragment;
	FragmentProgressCallback(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override public void showLoading(String msg) {
		fragment.showProgressDialog(msg);
	}

	@Override public void dismissLoading() {
		fragment.dismissProgressDialog();
	}
}
