/*
 * Runs the blocking upload on its own thread and reports back only through one Message to
 * activity.handler. The result reaches the handler's own thread that way.
 */
package com.cysara.feike.view.activity;

import android.os.Bundle;
import android.os.Message;

import com.app.http.Logger;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;

/**
 * Uploads the picked avatar file off the UI thread to profile/upload-head.php plus the query
 * (?userId=..&token=..), under the field name "picture". The outcome goes to activity.handler as
 * what 0 with the new head URL (the server's message) in KEY_MESSAGE, or what 1 with an optional
 * KEY_MESSAGE.
 */
class HeadUploadTask extends Thread {
	final AccountActivity activity;
	private final StringBuffer query;
	private final String path;

	HeadUploadTask(AccountActivity activity, StringBuffer query, String path) {
		this.activity = activity;
		this.query = query;
		this.path = path;
	}

	@Override
	public void run() {
		Message msg = activity.handler.obtainMessage();
		Bundle data = new Bundle();
		try {
			String url = AppUtils.getBaseUrl(activity) + "profile/upload-head.php" + query;
			Logger.logInfo("NetUtil", "上传url：" + url);
			BaseParserBean result = AppUtils.uploadFile(url, path, "picture");
			// Only a reply with result code 1 counts as success (what 0); a null reply or any
			// other code gives what 1.
			msg.what = result != null && result.getResultCode() == 1 ? 0 : 1;
			if (result != null) {
				data.putString("KEY_MESSAGE", result.getMessage());
			}
		} catch (Exception e) {
			Logger.logError("NetUtil", e);
			msg.what = 1;
		} finally {
			// This is done in finally so the handler always gets exactly one message. After an
			// exception, what is 1 and the bundle is empty.
			msg.setData(data);
			activity.handler.sendMessage(msg);
		}
	}
}
