package com.cysara.feike.view.activity.group;

import android.widget.Toast;

import com.cysara.feike.control.callback.OnResultListener;
import com.cysara.feike.view.activity.BaseActivity;

/**
 * Reports a request's outcome on the tab activity; both paths close the dialog.
 */
class GroupPicturesTabListener implements OnResultListener {
	
	final GroupPicturesTabActivity parent;
	private final BaseActivity parentActivity;

	GroupPicturesTabListener(
			GroupPicturesTabActivity parent, BaseActivity parentActivity) {
		this.parent = parent;
		this.parentActivity = parentActivity;
	}

	@Override
	public void onSuccess(int resultCode, String resultMsg) {
		parent.showMessage(resultMsg);
		parent.dismissDialog();
	}

	@Override
	public void onFailure(int resultCode, String resultMsg) {
		// Failure toasts on parentActivity, while success goes through parent.showMessage.
		Toast.makeText(parentActivity, resultMsg, Toast.LENGTH_SHORT)
				.show();
		parent.dismissDialog();
	}

}
