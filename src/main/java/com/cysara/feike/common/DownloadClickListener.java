/*
 * Dialog button handler that opens the update-download screen and hands it the version details
 * given at construction.
 */
package com.cysara.feike.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.app.http.Logger;
import com.cysara.feike.domain.VersionParseBean;

class DownloadClickListener implements DialogInterface.OnClickListener {

	private final Context context;
	private final VersionParseBean versionParseBean;
	
	DownloadClickListener(Context context, VersionParseBean versionParseBean){
		this.context = context;
		this.versionParseBean = versionParseBean;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Logger.logInfo(AppUtils.LOG_TAG, "downloading...");
		
		Intent intent = new Intent(context, VersionUpdateDownloadingActivity.class);
		// The extra key "versionParseBean" is the same one VersionUpdateChecker uses, so both ways
		// of starting the download pass the bean under the same key.
		intent.putExtra("versionParseBean", versionParseBean);
		context.startActivity(intent);
	}

}
