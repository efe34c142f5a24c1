/*
 * Applies an avatar-update result on the main thread: message what 0 carries the new image URL and
 * what 1 an optional error text, both under KEY_MESSAGE, and any other what value is ignored.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.app.http.Logger;
import com.cysara.feike.common.AppUtils;

class AccountActivityHandler extends Handler {
	final AccountActivity activity;
	AccountActivityHandler(AccountActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.dismissDialog();
			activity.showToast("更新头像成功！");
			activity.setResult(Activity.RESULT_OK);
			// The URL is stored on the current user before the avatar is reloaded from it.
			String url = msg.getData().getString("KEY_MESSAGE");
			AppUtils.getCurrentUser(activity).setHeadUrl(url);
			activity.loadAvatar(url);
			break;
		case 1:
			activity.dismissDialog();
			String error = msg.getData().getString("KEY_MESSAGE");
			if (AppUtils.isEmpty(error)) {
				error = "更新头像失败！";
			}
			activity.showToast(error);
			Logger.logInfo(activity.tag, error);
			break;
		}
	}
}
