/*
 * Uploads a list of pictures to the activity's upload path on a background thread and reports the
 * outcome to askHandler as a Message. what is 0 when the result code is 1 and 1 otherwise, and any
 * error text goes in the KEY_MESSAGE bundle entry. For a null result or an exception, the failure
 * text is chosen by submitType.
 */
package com.cysara.feike.view.activity;

import android.os.Bundle;
import android.os.Message;

import com.app.http.Logger;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;

import java.util.List;

class AnswerUploadThread extends Thread {
	final VideoPlayActivity activity;
	/**
	 * Passed unchanged to the upload as the files to send.
	 */
	private final List pictures;

	AnswerUploadThread(VideoPlayActivity activity, List pictures) {
		this.activity = activity;
		this.pictures = pictures;
	}

	@Override
	public void run() {
		Message msg = activity.askHandler.obtainMessage();
		Bundle data = new Bundle();
		try {
			String basePath = AppUtils.getServerUrl(activity);
			String url = basePath + activity.getUploadPath();
			Logger.logInfo("NetUtil", "上传url：" + url);
			// Each file is sent under the form field name picture.
			BaseParserBean result = AppUtils.uploadFiles(url, pictures, "picture");
			if (result != null) {
				if (result.getResultCode() == 1) {
					msg.what = 0;
				} else {
					msg.what = 1;
					data.putString("KEY_MESSAGE", result.getMessage());
				}
			} else {
				msg.what = 1;
				// A submitType other than 0, 1, 2 or 9 leaves errorMsg null, so a null message is
				// stored.
				String errorMsg = null;
				switch (activity.submitType) {
				case 0:
					errorMsg = "添加提问失败！";
					break;
				case 1:
					errorMsg = "提交提问失败！";
					break;
				case 2:
					errorMsg = "回答提问失败！";
					break;
				case 9:
					errorMsg = "任务提交失败！";
					break;

				default:
					break;
				}
				data.putString("KEY_MESSAGE", errorMsg);
			}
		} catch (Exception e) {
			Logger.logError("NetUtil", e);
			msg.what = 1;
			switch (activity.submitType) {
			case 0:
				data.putString("KEY_MESSAGE", "添加提问失败！");
				break;
			case 1:
				data.putString("KEY_MESSAGE", "提交提问失败！");
				break;
			case 2:
				data.putString("KEY_MESSAGE", "回答提问失败！");
				break;
			case 9:
				data.putString("KEY_MESSAGE", "任务提交失败！");
				break;

			default:
				break;
			}
		} finally {
			// Done in finally, so exactly one message reaches the handler whatever happened,
			// including when the upload throws.
			msg.setData(data);
			activity.askHandler.sendMessage(msg);
		}
	}
}
