/*
 * Receives ReadDownloadThread's outcome on the thread that created the handler. In every case it
 * dismisses the download dialog first, then opens the file carried in obj or shows a failure
 * toast.
 */
package com.cysara.feike.view.activity;

import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * what 0: open the downloaded file in the reader; what 1: the download failed.
 */
class ReadDownloadHandler extends Handler {
	final ReadDetailActivity activity;

	ReadDownloadHandler(ReadDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissDialog();
		if (msg.what == 0) {
			activity.openReader((File) msg.obj);
		} else {
			activity.showToast("下载失败");
		}
	}
}
