/*
 * Runs on the looper of the thread that built UpdateDownloader, and turns the worker's codes into
 * view updates, toasts and the finish callback.
 */
package com.cysara.feike.control.update;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Message codes sent by DownloadTask: 0 means no storage, 1 progress, 2 finished, 3 the file
 * already exists, 4 the download failed.
 */
class UpdateHandler extends Handler
{
	final UpdateDownloader owner;

	UpdateHandler(UpdateDownloader outer)
	{
		owner = outer;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
			if (owner.dialog != null)
				owner.dialog.dismiss();
			Toast.makeText(owner.context, "无法下载安装文件，请检查SD卡是否挂载", Toast.LENGTH_LONG).show();
			owner.notifyFinish();
			break;
		case 1:
			// Reads the fields the worker set just before it posted code 1.
			owner.progressBar.setProgress(owner.progress);
			owner.progressText.setText(owner.downloadedSize + "/" + owner.totalSize);
			break;
		case 2:
			if (owner.dialog != null)
				owner.dialog.dismiss();
			Toast.makeText(owner.context, "视频文件下载完成！", Toast.LENGTH_SHORT).show();
			//回调
			owner.notifyFinish();
			break;
		case 3:
			Toast.makeText(owner.context, "视频文件已下载", Toast.LENGTH_SHORT).show();
			// The listener is dropped without being called, so a file that is already present ends
			// with no finish callback.
			owner.finishListener = null;
			break;
		case 4:
			if (owner.dialog != null)
				owner.dialog.dismiss();
			Toast.makeText(owner.context, "下载失败", Toast.LENGTH_SHORT).show();
			owner.notifyFinish();
		}
	}

}
