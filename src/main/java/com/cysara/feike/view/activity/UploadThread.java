/*
 * Uploads the given photos as the "picture" field to a URL built from the base URL and the
 * activity's upload parameters. When run as a thread, the network work happens off the main
 * thread, and only the posted message reaches the activity's handler. The message has what 0 for
 * success or what 1 with a reason under KEY_MESSAGE.
 */
package com.cysara.feike.view.activity;

import android.os.Bundle;
import android.os.Message;

import com.app.http.Logger;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;

import java.util.List;

class UploadThread extends Thread {
	private final List photos;
	final AskAddActivity activity;
	UploadThread(AskAddActivity activity, List photos) {
		this.activity = activity;
		this.photos = photos;
	}

	@Override
	public void run() {
		// The message is obtained from the activity's handler and sent in finally, so exactly one
		// result is delivered whether the upload succeeds, fails or throws.
		Message msg = activity.handler.obtainMessage();
		Bundle bundle = new Bundle();
		try {
			String path = AppUtils.getBaseUrl(activity) + activity.buildUploadParams();
			Logger.logInfo("NetUtil","上传url："+path);
			BaseParserBean result = AppUtils.uploadFiles(path, photos, "picture");
			if (result!=null) {
				// Only result code 1 is success; other codes pass the server's message along.
				if (result.getResultCode() == 1) {
					msg.what = 0;
				}else {
					msg.what = 1;
					bundle.putString("KEY_MESSAGE", result.getMessage());
				}
			}else {
				msg.what = 1;
				switch (activity.mode) {
				case 0:
					bundle.putString("KEY_MESSAGE", "添加提问失败！");
					break;
				case 1:
					bundle.putString("KEY_MESSAGE", "提交提问失败！");
					break;
				case 2:
					bundle.putString("KEY_MESSAGE", "回答提问失败！");
					break;
				case 9:
					bundle.putString("KEY_MESSAGE", "任务提交失败！");
					break;
				}
			}
		} catch (Exception e) {
			Logger.logError("NetUtil", e);
			msg.what = 1;
			switch (activity.mode) {
			case 0:
				bundle.putString("KEY_MESSAGE", "添加提问失败！");
				break;
			case 1:
				bundle.putString("KEY_MESSAGE", "提交提问失败！");
				break;
			case 2:
				bundle.putString("KEY_MESSAGE", "回答提问失败！");
				break;
			case 9:
				bundle.putString("KEY_MESSAGE", "任务提交失败！");
				break;
			}
		}finally {
			msg.setData(bundle);
			activity.handler.sendMessage(msg);
		}
	}
}
