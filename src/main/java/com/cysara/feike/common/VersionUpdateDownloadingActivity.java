/*
 * Screen that downloads an app update and shows its progress. initData reads the update from the
 * intent and removes a file that AppUtils reports as already complete, then starts the download
 * through the inherited downloadController. The download callbacks update the progress bar and
 * status text, and each ignores events for any URL other than downloadUrl. When the download
 * finishes, the file is offered to the package installer and the screen closes. The cancel button
 * stops the download and closes the screen.
 */
package com.cysara.feike.common;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.http.Logger;
import com.cysara.feike.R;
import com.cysara.feike.control.download.DownloadInfo;
import com.cysara.feike.domain.VersionParseBean;
import com.cysara.feike.view.activity.AbstractLifecycleActivity;

import java.io.File;

public class VersionUpdateDownloadingActivity extends AbstractLifecycleActivity {

	private ProgressBar progressBar;
	private TextView statusText;
	private String downloadUrl;
	@Override
	protected void initViews() {
		// NOT_TOUCH_MODAL lets touches outside the window reach windows behind it.
		// WATCH_OUTSIDE_TOUCH still reports those touches to this window as outside events.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		setContentView(R.layout.version_update_downloading);
		progressBar = (ProgressBar) findViewById(R.id.version_update_downloading_progress);
		statusText = (TextView) findViewById(R.id.version_update_downloading_text);
		
		findViewById(R.id.version_update_downloading_cancel).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		VersionParseBean version = getIntent().getParcelableExtra("versionParseBean");
		// Kept so that the callbacks and cancel can match events to this download.
		downloadUrl = version.getDownloadUrl();
		DownloadInfo downloadInfo = new DownloadInfo();
		downloadInfo.setUrl(version.getDownloadUrl());
		downloadInfo.setSavePath(version.getDownloadUrl());
		downloadInfo.setSize(version.getFileSize());

		// When an earlier file is reported complete, it is deleted so that the download runs again
		// from the start.
		if(AppUtils.isDownloadComplete(this, downloadInfo.getSavePath(), downloadInfo.getSize())){
			String fileName = AppUtils.splitPath(downloadInfo.getSavePath())[0];
			String path = AppUtils.getDownloadDir(this) + fileName;
			File file = new File(path);
			file.delete();
		}
		
		downloadController.downloadInternal(downloadInfo, false,false);
	}

	@Override
	public void onDownloadComplete(String url, File file) {
		// The installer opens only if the file exists, but the screen closes either way.
		if(url.equals(downloadUrl)){
			if(file.exists()){
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				startActivity(intent);
			}
			onBackPressed();
		}
	}

	@Override
	public void onDownloadProgress(String url, double percent) {
		if(url.equals(downloadUrl)){
			Logger.logInfo(tag, "percent = " + percent);
			// The bar takes the whole part and the text shows the exact value. For example, 42.7
			// sets the bar to 42 and the text to "42.7%".
			progressBar.setProgress((int)percent);
			statusText.setText(percent+"%");
		}
	}

	@Override
	public void onDownloadTimeout(String url) {
		if(url.equals(downloadUrl)){
			statusText.setText("下载超时");
		}
	}

	@Override
	public void onDownloadFailed(String url) {
		if(url.equals(downloadUrl)){
			statusText.setText("失败");
		}
	}

	@Override
	public void onWifiNotConnected(String url) {
		if(url.equals(downloadUrl)){
			statusText.setText("无Wifi连接");
		}
	}

	@Override
	public void onDownloadStart(String url) {
		if(url.equals(downloadUrl)){
			statusText.setText("正在下载");
		}
	}

	@Override
	public void onDownloadPaused(String url) {
		if(url.equals(downloadUrl)){
			statusText.setText("已经暂停");
		}
	}

	@Override
	public void onDownloadDeleted(String url) {
		if(url.equals(downloadUrl)){
			statusText.setText("已经删除");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.version_update_downloading_cancel:
			// Cancels only this screen's download, then closes the screen.
			downloadController.cancelDownload(downloadUrl);
			onBackPressed();
			break;

		default:
			break;
		}
	}

}
