/*
 * Logs the outcome of a read-record request under the reader activity's tag. Result code 1 logs a
 * success note, any other code logs the server's message, and a null bean logs a server-error
 * note. Exceptions while reading the bean are logged instead of thrown.
 */
package com.cysara.feike.view.activity.read;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.cysara.feike.domain.BaseParserBean;

class RecordResponseListener implements ResultCallback<BaseParserBean> {
	
	final ReaderWithControllerActivity activity;
	
	RecordResponseListener(ReaderWithControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(BaseParserBean responseBean, String json,
			boolean fromCache) {
		try {
			if (responseBean != null) {
				if (responseBean.getResultCode() == 1) {
					Logger.logInfo(activity.logTag, "阅读动作记录成功！");
				} else {
					Logger.logInfo(activity.logTag, responseBean.getMessage());
				}
			} else {
				Logger.logInfo(activity.logTag, "服务器错误");
			}
		} catch (Exception e) {
			Logger.logError(activity.logTag, e);
		}
	}
	
}
