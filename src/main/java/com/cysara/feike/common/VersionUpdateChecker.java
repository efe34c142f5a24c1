/*
 * Asks a server whether a newer app build exists and, if so, shows a dialog that back and outside
 * taps cannot close, offering to download it. checkUpdate sends the request through the supplied
 * data store. The callback compares the installed versionCode with the one returned: a higher
 * server code opens the dialog, and otherwise the optional UpdateCheckListener is told there is no
 * update. Choosing download starts the downloading activity with the version bean as an extra.
 */
package com.cysara.feike.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.http.Logger;
import com.app.http.task.callback.ResultCallback;
import com.app.http.request.RequestParams;
import com.app.http.store.BaseDataStore;
import com.cysara.feike.R;
import com.cysara.feike.domain.VersionParseBean;

public class VersionUpdateChecker{

	static final String LOG_TAG = VersionUpdateChecker.class.getName();

	/**
	 * Optional; while it is null, the no-update outcome is dropped silently.
	 */
	UpdateCheckListener updateListener;

	Context context;
	
	private BaseDataStore dataStore;

	
	public VersionUpdateChecker(Context context, BaseDataStore dataStore) {
		this.context = context;
		this.dataStore = dataStore;
	}
	
	public void setUpdateListener(UpdateCheckListener listener){
		updateListener = listener;
	}
	
	public void checkUpdate() {
		
		RequestParams params = new RequestParams();

    	params.setContext(context);
    	params.setUrl("version-update-check.php");
    	params.setResultType(VersionParseBean.class);
    	params.setEncrypt(false);
    	params.setRequestMode(4);
    	
    	dataStore.request(params, new ResultCallback<VersionParseBean>() {

			@Override
			public void onResult(VersionParseBean data, String json,
					boolean cached) {
				// Cached results are skipped, so the dialog or the no-update callback comes only
				// from a fresh response.
				if (!cached) {
					String packageName = context.getPackageName();
					try {
						PackageManager manager = context.getPackageManager();
						PackageInfo info = manager.getPackageInfo(packageName, 0);
						
						// Integer version codes are compared: installed 12 against server 13 shows
						// the dialog, while 13 against 13 counts as no update.
						if (info.versionCode < data.getVersionCode()) {
							showUpdateDialog(data);
						} else {
							if (updateListener != null) {
								updateListener.onNoUpdate();
							}
						}
					} catch (PackageManager.NameNotFoundException e) {
						Logger.logError(LOG_TAG, e.getMessage(), e);
					}
				}
			}
		}, true);
	}

	private void showUpdateDialog(final VersionParseBean bean) {

		final AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle("软件版本更新");
		
		LayoutInflater factory = LayoutInflater.from(context);
		
		// Inflated with a null parent, because the view is handed to the dialog builder rather
		// than added to an existing view tree.
		View versionDialogView = factory.inflate(
				R.layout.version_update_confirm, null);
		
		TextView newVersionNameTv = (TextView) versionDialogView
				.findViewById(R.id.version_update_new_version_name);
		
		TextView fileSizeTv = (TextView) versionDialogView
				.findViewById(R.id.version_update_file_size);
		
		TextView whatIsNewTv = (TextView) versionDialogView
				.findViewById(R.id.version_update_what_is_new_value);

		newVersionNameTv.setText("发现新版本：" + bean.getVersionName());
		fileSizeTv.setText(AppUtils.formatFileSize(bean.getFileSize()));
		// The what's-new text is parsed as HTML, so tags in the server's text become formatting.
		whatIsNewTv.setText(Html.fromHtml(bean.getWhatIsNew()));
		
		builder.setView(versionDialogView);

		builder.setNegativeButton("取消", 
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("下载",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Logger.logInfo(LOG_TAG, "downloading...");
						
						Intent intent = new Intent(context, VersionUpdateDownloadingActivity.class);
						intent.putExtra("versionParseBean", bean);
						context.startActivity(intent);
					}
				});
		
		// Not cancelable: back and outside taps do not close it, so only the two buttons can.
		builder.setCancelable(false);
		
		builder.create().show();
	}
}
