package com.cysara.feike.view.activity.group;

import android.widget.Toast;

import com.cysara.feike.control.callback.OnResultListener;
import com.cysara.feike.view.activity.BaseActivity;

/**
 * Hears the photo picker: a picked file goes to the tab activity for upload; both paths close the
 * dialog.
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
	public void onSuccess(int resultCode, String path) {
		parent.uploadPicture(path);
		parent.dismissDialog();
	}

	@Override
	public void onFailure(int resultCode, String resultMsg) {
		// Failure toasts on parentActivity, while success goes through parent.uploadPicture.
		Toast.makeText(parentActivity, resultMsg, Toast.LENGTH_SHORT)
				.show();
		parent.dismissDialog();
	}

}
