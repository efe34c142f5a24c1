/*
 * Worker thread started by ReadDetailActivity.openDocument to fetch one document into its cache
 * file.
 */
package com.cysara.feike.view.activity;

import android.os.Message;

import com.app.http.HttpUtil;
import com.app.http.Logger;
import com.cysara.feike.common.AppUtils;

import java.io.File;

/**
 * Downloads the document, scrambles it at rest (the reader unscrambles it while open) and posts
 * what 0 with the file, or what 1, to downloadHandler.
 */
class ReadDownloadThread extends Thread {
	final ReadDetailActivity activity;
	private final String url;
	private final File file;

	ReadDownloadThread(ReadDetailActivity activity, String url, File file) {
		this.activity = activity;
		this.url = url;
		this.file = file;
	}

	@Override
	public void run() {
		// The message starts as failure (what 1) and is switched to success only at the very end.
		// Every early exit, an exception included, therefore still reports failure through the
		// finally block, and the dialog always gets closed.
		Message msg = activity.downloadHandler.obtainMessage(1);
		try {
			// The download goes to a .tmp file that is renamed only after it has been scrambled,
			// so openDocument's exists check never finds a partial or unscrambled file under the
			// cache name.
			File tmpFile = new File(file.getPath() + ".tmp");
			if (HttpUtil.downloadFile(activity, url, tmpFile) != null) {
				AppUtils.encryptFile(tmpFile);
				// The flag is set before the rename, so it stays true even when the rename then
				// fails.
				AppUtils.saveBooleanToSp(activity, "SP_MAIN_PDF_IS_ENCRYPT", true);
				if (tmpFile.renameTo(file)) {
					msg.what = 0;
					msg.obj = file;
				}
			}
		} catch (Exception e) {
			Logger.logError(activity.tag, e);
		} finally {
			activity.downloadHandler.sendMessage(msg);
		}
	}
}
