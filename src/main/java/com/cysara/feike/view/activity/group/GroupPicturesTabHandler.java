/*
 * Handles dialog outcomes for GroupPicturesTabActivity on the handler's thread. A message with
 * what 20 closes the dialog and calls onFinished; what 21 toasts msg.obj as text and then closes
 * the dialog.
 */
package com.cysara.feike.view.activity.group;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class GroupPicturesTabHandler extends Handler {
	
	final GroupPicturesTabActivity parent;

	GroupPicturesTabHandler(GroupPicturesTabActivity parent) {
		this.parent = parent;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 20:
			parent.dismissDialog();
			parent.onFinished();
			break;
		case 21:
			Toast.makeText(parent, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
			parent.dismissDialog();
			break;
		}
	}
}
