/*
 * Handles note-publish results on the handler's thread. Success dismisses the dialog, shows a
 * toast, sets RESULT_OK and calls exitApp. Failure shows and logs the carried message, or a
 * default text.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.app.http.Logger;
import com.cysara.feike.common.AppUtils;

class PublishHandler extends Handler {
	final VideoPlayActivity activity;
	/**
	 * These final fields with constant values are constant expressions, which the switch cases
	 * require, and they match the 0 and 1 sent by NoteUploadThread.
	 */
	public final int MSG_SUCCESS = 0;
	public final int MSG_FAILURE = 1;

	PublishHandler(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_SUCCESS:
			activity.dismissDialog();
			activity.showToast("发布成功！");
			activity.setResult(Activity.RESULT_OK);
			activity.exitApp();
			break;

		case MSG_FAILURE:
			activity.dismissDialog();
			String message = msg.getData().getString("KEY_MESSAGE");
			if (AppUtils.isEmpty(message)) {
				message = "发布失败！";
			}
			activity.showToast(message);
			Logger.logInfo(activity.logTag, message);
			break;
		}
	}
}
