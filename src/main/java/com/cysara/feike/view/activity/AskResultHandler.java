/*
 * Turns upload outcome messages into UI feedback on the handler's thread. what 0 shows a success
 * toast chosen by submitType, sets RESULT_OK and calls exitApp. what 1 shows the carried error
 * text, or a fallback.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.app.http.Logger;
import com.cysara.feike.common.AppUtils;

class AskResultHandler extends Handler {
	final VideoPlayActivity activity;

	AskResultHandler(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other what value is ignored.
		switch (msg.what) {
		case 0:
			activity.dismissDialog();
			// Types 0, 1, 2 and 9 select the add-question, submit-question, answer-question and
			// task-submit texts; any other type shows no success toast.
			switch (activity.submitType) {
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

			default:
				break;
			}

			activity.setResult(Activity.RESULT_OK);
			activity.exitApp();
			break;

		case 1:
			activity.dismissDialog();
			String message = msg.getData().getString("KEY_MESSAGE");
			// Empty or missing text is replaced by the failure text for the submitType. For
			// example, type 2 with no text shows the answer-failure message.
			if (AppUtils.isEmpty(message)) {
				switch (activity.submitType) {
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

				default:
					break;
				}
			}
			activity.showToast(message);
			Logger.logInfo(activity.logTag, message);
			break;
		}
	}
}
