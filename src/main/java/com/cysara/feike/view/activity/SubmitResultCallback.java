/*
 * Handles the server reply to submitting the ask form: result code 1 counts as success and shows a
 * toast picked by the activity's mode before exitApp is called with RESULT_OK set, any other code
 * shows the server's own message, and a null result shows a server-error toast.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;

import com.app.http.Logger;
import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.domain.BaseParserBean;

class SubmitResultCallback implements ResultCallback<BaseParserBean> {
	final AskAddActivity activity;
	SubmitResultCallback(AskAddActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResult(BaseParserBean result, String json, boolean cached) {
		try {
			if (result!=null) {
				if (result.getResultCode() == 1){
					activity.setResult(Activity.RESULT_OK);
					switch (activity.mode) {
					case 0:
						activity.showToast("添加提问成功！");
						break;
					case 1:
						activity.showToast("提交提问成功！");
						break;
					case 2:
						activity.showToast("回答成功！");
						break;
					case 9:
						activity.showToast("任务提交成功！");
						break;
					}
					activity.setResult(Activity.RESULT_OK);
					activity.exitApp();
				}else{
					activity.showToast(result.getMessage());
				}
			}else {
				activity.showToast("服务器错误");
			}
		} catch (Exception e) {
			Logger.logError(activity.tag, e);
		}
	}
}
