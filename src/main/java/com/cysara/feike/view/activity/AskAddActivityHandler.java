/*
 * Turns outcome messages for the ask form into feedback: what 0 means success and what 1 failure
 * with an optional reason under KEY_MESSAGE, and in both cases the progress dialog is dismissed
 * first and the toast text depends on the activity's mode.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.app.http.Logger;
import com.cysara.feike.common.AppUtils;

class AskAddActivityHandler extends Handler {
	final AskAddActivity activity;
	AskAddActivityHandler(AskAddActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.dismissDialog();
			switch (activity.mode) {
			case 0:
				activity.showToast("添加提问成功！");
				break;
			case 1:
				activity.showToast("提交提问成功！");
				break;
			case 2:
				activity.showToast("回答提问成功！");
				break;
			case 9:
				activity.showToast("任务提交成功！");
				break;
			}
			activity.setResult(Activity.RESULT_OK);
			activity.exitApp();
			break;
		case 1:
			activity.dismissDialog();
			String message = msg.getData().getString("KEY_MESSAGE");
			// A reason supplied in the bundle wins; the mode-based text is only a fallback when
			// the bundle has none.
			if (AppUtils.isEmpty(message)) {
				switch (activity.mode) {
				case 0:
					message = "添加提问失败！";
					break;
				case 1:
					message = "提交提问失败！";
					break;
				case 2:
					message = "回答提问失败！";
					break;
				case 9:
					message = "任务提交失败！";
					break;
				}
			}
			activity.showToast(message);
			Logger.logInfo(activity.tag, message);
			break;
		}
	}
}
