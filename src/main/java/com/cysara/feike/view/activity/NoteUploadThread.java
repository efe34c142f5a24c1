/*
 * Posts a note with pictures to the writeNote endpoint on a background thread and reports to
 * publishHandler. It sends what 0 when the result code is 1, and what 1 with a KEY_MESSAGE text
 * otherwise.
 */
package com.cysara.feike.view.activity;

import android.os.Bundle;
import android.os.Message;

import com.app.http.Logger;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;

import java.util.List;

class NoteUploadThread extends Thread {
	final VideoPlayActivity activity;
	/**
	 * Appended verbatim after the endpoint path when the URL is built.
	 */
	private final String path;
	private final List pictures;

	NoteUploadThread(VideoPlayActivity activity, String path, List pictures) {
		this.activity = activity;
		this.path = path;
		this.pictures = pictures;
	}

	@Override
	public void run() {
		Message msg = activity.publishHandler.obtainMessage();
		Bundle data = new Bundle();
		try {
			String basePath = AppUtils.getServerUrl(activity);
			String url = basePath + "micro-class/writeNote.php" + path;
			Logger.logInfo(activity.logTag, "上传url：" + url);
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
				// A null result from the upload reports the generic publish-failure text.
				data.putString("KEY_MESSAGE", "发布失败！");
			}
		} catch (Exception e) {
			Logger.logError(activity.logTag, e);
			msg.what = 1;
			data.putString("KEY_MESSAGE", "发布失败！");
		} finally {
			// Sent in finally, so the handler always gets one message and can dismiss its dialog.
			msg.setData(data);
			activity.publishHandler.sendMessage(msg);
		}
	}
}
